/*
 * Contract between a screen and SignPresenter: the presenter runs the sign-in requests, and the
 * view gets each result through the onSuccess and onFail it inherits from BaseView.
 */
package com.elvivan.venda.sign.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface SignView {

    /**
     * Adds nothing to BaseView; a screen implements it only to receive results.
     */
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void getSignListT(String classroom_id, String class_id, String page);//老师端

        void getSignListS(String user_id,String classroom_id, String class_id, String page);

        /**
         * page and limit are passed on unchanged, while the list methods take no limit of their
         * own.
         */
        void addSign(String sign_type, String sign_gesture, String sign_create_user, String classroom_id, String course_id, String class_id, String page, String limit);

        void getSignInfoT(String sign_id, String sign_type, String classroom_id, String class_id);

        void editSignState(String sign_id, String state);//老师端

        void editUserState(String sign_user_id, String state);//老师端

        /**
         * Arguments are passed on by position. SignPresenter names these five sign_id, user_id,
         * sign_gesture, classroom_id and sign_user_state.
         */
        void userSignS(String sign_id, String user_id, String sign_gesture, String classroom_id, String sign_user_state);//学生端
    }
}
