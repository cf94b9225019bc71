/*
 * Declares the contract between the group chat screen and its presenter: three request methods on
 * the presenter, with results returned through the view's onSuccess and onFail callbacks inherited
 * from BaseView.
 */
package com.elvivan.venda.group.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface GroupView {
    interface Presenter extends BasePresenter {
        void getClassChat( String classId,String classroomId);
        void getClassChatList( String classGroupId,String type, String classChatId);
        void addClassChat( String classGroupId,String createUser,String classroomId, String chatContent);

    }

    interface View extends BaseView<GroupView.Presenter> {

    }
}
