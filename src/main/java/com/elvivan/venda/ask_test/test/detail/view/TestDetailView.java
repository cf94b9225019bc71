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
        void getquizResultlist(String quizId, String userId, String classId);

        //        获取考试或练习问题+
        void getTestDetarlS(String quizId, String questionnaireId);

        //        提交考试或练习答案+
        void submission(String quizId, String userId, String questionsId, String userAnswer, String classroomId, String answerId, String fraction, String answerArr);

        //      已阅读+
        void quizRead(String quizId, String userId);

        //        考试分析
        void getquizResultFenxi(String quizId, String userId, String questionnaireId);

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
