package com.elvivan.venda.ask_test.test.detail.view;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

/**
 * Contract between the test detail presenter and its view.
 */
public interface TestDetailView {


    interface Presenter extends BasePresenter {

        //        考试或练习详情+
        void getTestDetailT(String testId);

        //        显示Test结果
        void getquizResultlist(String quizId, String useId, String type);

        //        获取考试或练习问题+
        void getTestDetarlS(String quizId, String detailId);

        //        提交考试或练习答案+
        void submission(String quizId, String userId, String quiz_time, String quiz_way, String quizType, String question_id, String is_last_question, String question_count);

        //      已阅读+
        void quizRead(String typeSlideId, String userId);

        //        考试分析
        void getquizResultFenxi(String quizId, String useId, String isType);

        // Drops the pending replies of the ranking and question requests: for the screen's onDestroy.
        void unsubscribe();
    }

    /**
     * Declares no methods of its own. Results arrive through the inherited onSuccess and onFail
     * callbacks.
     */
    interface View extends BaseView<Presenter> {

    }


}
