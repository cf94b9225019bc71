package com.elvivan.venda.course.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface CourseView {

    interface View extends BaseView<Presenter> {
    }

    /**
     * Every call answers through View.onSuccess or onFail, never by return value.
     */
    interface Presenter extends BasePresenter {

        void getCourseS(String user_id);

        void getCourseT(String user_id);

        void getCourseFile(String type, String source_id);

        void generate(String source_id);

        void browse(String user_id,String type, String source_id, String course_id, String event_from) ;


    }
}
