package com.elvivan.venda.center.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

import java.io.File;

/**
 * Contract between the center screens and CenterPresenter; results reach the View only through its
 * onSuccess and onFail callbacks.
 */
public interface CenterView {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        //修改密码
        void changePwd(String pwd, String newpwd, String password_confirmation, String token);

        /**
         * page and the other paging values are passed as strings, exactly as the request takes
         * them.
         */
        void getOrderList(String token, String studentUserId, String page);

        void getOrderListT(String token, String classId, String week, String page);

        void getIntegralInfo(String token, String userId, String page);

        public void uploadImg(File file);

        /**
         * The token sits between age and birthday; callers must keep this order.
         */
        public void editUser(String userId, String name, String age,  String token, String birthday);

    }
}
