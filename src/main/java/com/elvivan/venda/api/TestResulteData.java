/*
 * Holds a parsed ranking reply: code and msg, then a DataBean with the student's own name, rank
 * number, fraction and avatar address. It also holds a list of ListBean rows that carry the same
 * four fields for each ranked student. Getters only; absent numbers read as 0, and absent texts
 * and lists as null.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to apps/quiz/getquizlist: the student's own score and rank, and the ranked list.
 */
public class TestResulteData {

    private int code;
    private String msg;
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
        private String user_name;
        private int no;
        private String fraction;
        private String user_head_url;
        /**
         * Null when the reply leaves it out, so an empty ranking has to be told apart from a
         * missing one.
         */
        private List<ListBean> list;

        public String getUser_name() {
            return user_name;
        }

        public int getNo() {
            return no;
        }

        public String getFraction() {
            return fraction;
        }

        public String getUser_head_url() {
            return user_head_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String user_name;
            private int no;
            private String fraction;
            private String user_head_url;

            public String getUser_name() {
                return user_name;
            }

            public int getNo() {
                return no;
            }

            public String getFraction() {
                return fraction;
            }

            public String getUser_head_url() {
                return user_head_url;
            }
        }
    }
}
