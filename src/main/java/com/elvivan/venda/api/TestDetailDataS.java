/*
 * Holds a parsed quiz-questions reply as a tree. The top level carries code, msg and state, and
 * DataBean holds the question list. Each QuestionsBeanX pairs a question id and the student's
 * saved answer with a QuestionsBean, which lists its AnswerBean options. Only AnswerBean.sel can
 * change after parsing, through setSel, so screens can record choices on the same objects they
 * display. Missing numbers read as 0 and missing texts or lists as null.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to apps/quiz/getquestionslist: the questions of a quiz with the student's earlier answers
 * (user_answer, answer ids joined by ","). state 2 means the quiz has ended. sel is kept on the
 * client only: "1" marks a chosen answer.
 */
public class TestDetailDataS {

    private int code;
    private String msg;
    private int state;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QuestionsBeanX> questions;

        public List<QuestionsBeanX> getQuestions() {
            return questions;
        }

        public static class QuestionsBeanX {
            private int questions_id;
            private String fraction;
            /**
             * Answer ids joined by commas: for example "12,15" names the options whose answer_id
             * is 12 and 15 in this question's answer list. Null when the reply leaves it out.
             */
            private String user_answer;
            private QuestionsBean questions;

            public int getQuestions_id() {
                return questions_id;
            }

            public String getFraction() {
                return fraction;
            }

            public String getUser_answer() {
                return user_answer;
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
                    private int is_true;
                    private String answer_content;
                    /**
                     * Starts as "0", so every option reads as not chosen until setSel marks it
                     * with "1".
                     */
                    private String sel = "0";

                    public int getAnswer_id() {
                        return answer_id;
                    }

                    public int getIs_true() {
                        return is_true;
                    }

                    public String getAnswer_content() {
                        return answer_content;
                    }

                    public String getSel() {
                        return sel;
                    }

                    /**
                     * The one setter in the tree: a screen can flip an option between "0" and "1"
                     * in place, without copying the parsed reply.
                     */
                    public void setSel(String sel) {
                        this.sel = sel;
                    }
                }
            }
        }
    }
}
