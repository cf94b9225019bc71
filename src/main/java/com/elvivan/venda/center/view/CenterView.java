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
        void changePwd(String userId, String oldPassword, String password, String passwordConfirm);

        /**
         * The ids are passed as strings, exactly as the request takes them.
         */
        void getOrderList(String userId, String classId, String classroomId);

        void getOrderListT(String userId, String classId, String classroomId, String page);

        void getIntegralInfo(String userId, String classroomId, String page);

        public void uploadImg(File file);

        /**
         * The phone sits between the head url and the sex; callers must keep this order.
         */
        public void editUser(String userId, String name, String userHeadUrl,  String userPhone, String userSex);

    }
}
