/*
 * Decodes the profile as saved after an edit: name, phone, sex and avatar path, all as text.
 */
package com.elvivan.venda.api;

/**
 * Reply to gg/common/edituser: the user's saved values.
 */
public class EditUserData {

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
        private String user_phone;
        /**
         * Sex is kept as a String, not a number, as is user_sex in LoginInfo.
         */
        private String user_sex;
        private String user_head_url;

        public String getName() {
            return name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public String getUser_head_url() {
            return user_head_url;
        }
    }
}
