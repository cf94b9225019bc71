package com.elvivan.venda.group.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

/**
 * Contract between the class group screen and its presenter.
 */
public interface GroupView {
    interface Presenter extends BasePresenter {
        void getClassChat( String classId,String userId);
        /**
         * Paging values are strings and are passed through as given.
         */
        void getClassChatList( String classId,String pageSize, String PageCode);
        void addClassChat( String courseId,String chatContent,String useRole, String userId);

    }

    interface View extends BaseView<GroupView.Presenter> {

    }
}
