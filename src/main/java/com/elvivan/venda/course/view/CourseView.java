/*
 * Pairs a view contract that adds nothing to BaseView with the presenter contract CoursePresenter
 * implements: course lists, paged course files, generation and a browse request.
 */
package com.elvivan.venda.course.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface CourseView {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {

        void getCourseS(String course_id);

        void getCourseT(String course_id);

        void getCourseFile(String course_list_id, String page);

        void generate(String user_id);

        void browse(String user_id,String file_id, String user_ciphertext, String type, String classroom_id) ;


    }
}
