/*
 * Decodes a student's list of signs. Each item has the sign's id, type, state, class, classroom
 * and time, plus the student's own state nested in sign_user.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to apps/sign/getList: the class's signs, each with the student's own state in sign_user.
 */
public class SignListDataS {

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
        private int sign_id;
        private int sign_type;
        private int sign_state;
        private String class_name;
        /**
         * The classroom id is present here but not in the teacher's SignListDataT.
         */
        private int classroom_id;
        private String create_time;
        /**
         * A nested object, so the student's state is read as getSign_user().getSign_user_state();
         * it stays null when not filled, and that call then throws.
         */
        private SignUserBean sign_user;

        public int getSign_id() {
            return sign_id;
        }

        public int getSign_type() {
            return sign_type;
        }

        public int getSign_state() {
            return sign_state;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getClassroom_id() {
            return classroom_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public SignUserBean getSign_user() {
            return sign_user;
        }

        public static class SignUserBean {
            private int sign_user_state;

            public int getSign_user_state() {
                return sign_user_state;
            }
        }
    }
}
