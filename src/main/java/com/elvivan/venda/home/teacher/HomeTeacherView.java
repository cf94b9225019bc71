package com.elvivan.venda.home.teacher;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface HomeTeacherView {
    interface Presenter extends BasePresenter {
        /**
         * Implementations use this argument as a course id.
         */
        void getCourseS(String courseId);

        void getCourseT(String courseId);

        /**
         * Cancels a course list request still under way, so its reply no longer reaches the view.
         */
        void unsubscribe();

    }

    interface View extends BaseView<HomeTeacherView.Presenter> {

    }
}
