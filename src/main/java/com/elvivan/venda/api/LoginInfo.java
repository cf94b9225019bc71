/*
 * Decodes a login reply: the path mode in type at the top level and the user's profile in data.
 */
package com.elvivan.venda.api;

/**
 * Reply to the student and teacher login. type tells how stored paths are used: "1" as full
 * addresses, "2" as paths under the server address.
 */
public class LoginInfo {

    private int code;
    private String msg;
    /**
     * Kept as a String, so it is compared with "1" or "2" and not with numbers.
     */
    private String type;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Numeric ids of the user and of the school; the school's name comes beside its id in
         * user_school_name.
         */
        private int user_id;
        private int user_school;
        private String user_school_name;
        private String user_head_url;
        private String name;
        /**
         * Sex and phone come as text, like the same keys in EditUserData.
         */
        private String user_sex;
        private String user_phone;

        public int getUser_id() {
            return user_id;
        }

        public int getUser_school() {
            return user_school;
        }

        public String getUser_school_name() {
            return user_school_name;
        }

        public String getUser_head_url() {
            return user_head_url;
        }

        public String getName() {
            return name;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public String getUser_phone() {
            return user_phone;
        }
    }
}
