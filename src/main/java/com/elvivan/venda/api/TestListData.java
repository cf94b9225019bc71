/*
 * Holds one parsed page of the quiz list. Code and msg sit at the top, then a DataBean per quiz
 * with its id, state, time window, question count, the questionnaire it uses and the student's own
 * attempt. Each level exposes getters only, so the values stay as parsed. Absent numbers read as 0
 * and absent texts or objects as null.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to quiz/getList: one page of tests or questionnaires. quiz_state is 1 not started,
 * 2 in progress, 3 ended; quiz_user holds the student's own start and end time (null if absent).
 */
public class TestListData {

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
        private int quiz_id;
        private int quiz_state;
        /**
         * Times are kept as the reply's text; nothing here parses or compares them.
         */
        private String start_time;
        private String end_time;
        private int count_questions;
        private QuestionnaireBean questionnaire;
        /**
         * Null when the reply has no quiz_user, so callers must check it before reading state_time
         * or end_time.
         */
        private QuizUserBean quiz_user;

        public int getQuiz_id() {
            return quiz_id;
        }

        public int getQuiz_state() {
            return quiz_state;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getCount_questions() {
            return count_questions;
        }

        public QuestionnaireBean getQuestionnaire() {
            return questionnaire;
        }

        public QuizUserBean getQuiz_user() {
            return quiz_user;
        }

        public static class QuestionnaireBean {
            private int questionnaire_id;
            private String questionnaire_name;
            private String dictionary_name;

            public int getQuestionnaire_id() {
                return questionnaire_id;
            }

            public String getQuestionnaire_name() {
                return questionnaire_name;
            }

            public String getDictionary_name() {
                return dictionary_name;
            }
        }

        public static class QuizUserBean {
            /**
             * Named state_time as the reply spells it, and paired with end_time below.
             */
            private String state_time;
            private String end_time;

            public String getState_time() {
                return state_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
