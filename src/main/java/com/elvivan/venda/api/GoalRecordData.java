/*
 * Decodes a user's points total together with the list of records behind it.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to gg/common/getIntegralInfo: a user's points total and the records that earned them.
 */
public class GoalRecordData {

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
        /**
         * The total is taken as sent; this class does not add up gain_num over the list.
         */
        private int user_integral;
        private List<ListBean> list;

        public int getUser_integral() {
            return user_integral;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String integral_name;
            /**
             * The points that one record earned, kept beside that record's name.
             */
            private int gain_num;

            public String getIntegral_name() {
                return integral_name;
            }

            public int getGain_num() {
                return gain_num;
            }
        }
    }
}
