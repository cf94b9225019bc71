/*
 * Holds a parsed answer-review reply: code and msg, then one DataBean per question. Each DataBean
 * has the student's answer, the fraction text and a QuestionsBean carrying type, title, analysis
 * and the answer options. All levels expose getters only. Absent numbers read as 0, and absent
 * texts and lists as null.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to apps/quiz/getAnswer: each question with the student's answer (answer ids joined by
 * ",") and the options, is_true 2 marking a correct one.
 */
public class TestResultFenxiInfo {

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
         * For example "7,9" means the options with answer_id 7 and 9; matching each entry against
         * answer_id in the list below finds the chosen options.
         */
        private String user_answer;
        private String fraction;
        private QuestionsBean questions;

        public String getUser_answer() {
            return user_answer;
        }

        public String getFraction() {
            return fraction;
        }

        public QuestionsBean getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private int questions_type;
            private String questions_title;
            private String questions_analysis;
            private List<AnswerBean> answer;

            public int getQuestions_type() {
                return questions_type;
            }

            public String getQuestions_title() {
                return questions_title;
            }

            public String getQuestions_analysis() {
                return questions_analysis;
            }

            public List<AnswerBean> getAnswer() {
                return answer;
            }

            public static class AnswerBean {
                private int answer_id;
                private String answer_content;
                /**
                 * An int, so an option sent without is_true reads as 0, which is not the
                 * correct-option value 2.
                 */
                private int is_true;

                public int getAnswer_id() {
                    return answer_id;
                }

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
