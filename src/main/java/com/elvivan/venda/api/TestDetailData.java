/*
 * Decodes a paper's questions. Each item holds the question's score as text and the question
 * object, which has a type, a title and its options.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to appt/questionnaire/getQuestionsList: the questions of a paper with their options,
 * is_true 2 marking a correct one.
 */
public class TestDetailData {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The score is kept as a String, so it must be parsed before any adding up.
         */
        private String fraction;
        private QuestionsBean questions;

        public String getFraction() {
            return fraction;
        }

        public QuestionsBean getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private int questions_type;
            private String questions_title;
            /**
             * Options in the order sent; nothing here limits how many of them may be correct.
             */
            private List<AnswerBean> answer;

            public int getQuestions_type() {
                return questions_type;
            }

            public String getQuestions_title() {
                return questions_title;
            }

            public List<AnswerBean> getAnswer() {
                return answer;
            }

            public static class AnswerBean {
                private String answer_content;
                /**
                 * An int, not a boolean: compare it with 2, the only value this class marks as
                 * correct.
                 */
                private int is_true;

                public String getAnswer_content() {
                    return answer_content;
                }

                public int getIs_true() {
                    return is_true;
                }
            }
        }
    }
}
