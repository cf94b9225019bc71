package com.elvivan.venda.home.teacher;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface HomeTeacherView {
    interface Presenter extends BasePresenter {
        /**
         * Implementations use this argument as a course id.
         */
        void getCourseS(String userId);

        void getCourseT(String userId);

    }

    interface View extends BaseView<HomeTeacherView.Presenter> {

    }
}
