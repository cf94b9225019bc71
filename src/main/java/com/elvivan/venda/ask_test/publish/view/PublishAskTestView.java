package com.elvivan.venda.ask_test.publish.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

/**
 * Contract between the publish screen and its presenter.
 */
public interface PublishAskTestView {
    interface View extends BaseView<Presenter> {
    }

    /**
     * Every method here answers through View.onSuccess or View.onFail, never by a return value.
     */
    interface Presenter extends BasePresenter {
        void getPaperList(String vendorId, String classId, String fldSeqid, String quiz_type);
        void addQuiz(String questionnaire_id, String quize_name, String quize_type,String quiz_state, String begin, String end);
        void getDictionary(String id);
        void editquiz(String quize_id, String quize_json);
    }
}
