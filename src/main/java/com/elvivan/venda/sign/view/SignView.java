package com.elvivan.venda.sign.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface SignView {

    /**
     * Declares no methods of its own; onSuccess and onFail come from BaseView.
     */
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        /**
         * All values are passed as Strings, including the page number.
         */
        void getSignListT(String classroom_id, String class_id, String page);//老师端

        void getSignListS(String user_id,String role, String page, String limit);

        void addSign(String classroom_id, String class_id, String type, String time, String longitude, String latitude, String localName, String im_class_id);

        void getSignInfoT(String sign_id, String type, String longitude, String latitude);

        void editSignState(String sign_id, String state);//老师端

        void editUserState(String sign_user_id, String state);//老师端

        /**
         * Arguments are passed on by position. SignPresenter names these five classroom_owner_id,
         * type, longitude, latitude and name.
         */
        void userSignS(String sign_id, String longitude, String latitude, String location, String sign_user_id);//学生端
    }
}
