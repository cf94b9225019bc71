/*
 * Decodes the four unread counts, held together in one object under data.
 */
package com.elvivan.venda.api;

/**
 * Reply to apps/index/red: how many unread notices, tasks, tests and questionnaires there are.
 */
public class DotData {

    private int code;
    private String msg;
    /**
     * Null until filled, so getData().getNotice() throws if the reply has no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Plain ints: a count that is not filled keeps Java's default 0, so a missing count reads
         * the same as none unread.
         */
        private int notice;
        private int task;
        private int test;
        private int questionnaire;

        public int getNotice() {
            return notice;
        }

        public int getTask() {
            return task;
        }

        public int getTest() {
            return test;
        }

        public int getQuestionnaire() {
            return questionnaire;
        }
    }
}
