/*
 * Contract between the quiz publishing screen and its presenter. The view receives results through
 * the BaseView callbacks, and the presenter loads paper lists and dictionaries and creates or
 * edits quizzes.
 */
package com.elvivan.venda.ask_test.publish.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface PublishAskTestView {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void getPaperList(String questionnaire_create_user, String dictionary_id, String questionnaire_type, String test_questionnaire_type);
        void addQuiz(String class_id, String questionnaire_id, String quiz_create_user,String start_time, String end_time, String questionnaire_type);
        void getDictionary(String type);
        void editquiz(String quize_id, String end_time);
    }
}
