/*
 * Decodes a points ranking. The top object holds the current user's name, rank, points and avatar,
 * and list holds the ranked users, each with the same fields plus a user id and a second name
 * field.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to the points ranking (gg/common/getUserIntegral and gg/common/getpcuserintegral): the
 * user's own rank and points, and the ranked list.
 */
public class OrderListData {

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
        private String name;
        /**
         * Rank is an int taken as sent; nothing here computes it from user_integral.
         */
        private int no;
        private int user_integral;
        private String user_head_url;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public int getNo() {
            return no;
        }

        public int getUser_integral() {
            return user_integral;
        }

        public String getUser_head_url() {
            return user_head_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Only list entries carry a user_id; the user's own entry in DataBean has none.
             */
            private int user_id;
            private String name;
            /**
             * Both name and user_name are decoded as sent and kept apart.
             */
            private String user_name;
            private int no;
            private int user_integral;
            private String user_head_url;

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getUser_name() {
                return user_name;
            }

            public int getNo() {
                return no;
            }

            public int getUser_integral() {
                return user_integral;
            }

            public String getUser_head_url() {
                return user_head_url;
            }
        }
    }
}
