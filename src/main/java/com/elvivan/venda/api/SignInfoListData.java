/*
 * Decodes one sign's details: the class name, the creation time and each student with a numeric
 * state, all sent inside a list.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to appt/sign/getList asked with a sign_id: that sign and each student's state in it.
 */
public class SignInfoListData {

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
        private String class_name;
        private String create_time;
        private List<SignStudentBean> sign_student;

        public String getClass_name() {
            return class_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<SignStudentBean> getSign_student() {
            return sign_student;
        }

        public static class SignStudentBean {
            private int sign_user_id;
            private String name;
            /**
             * An int kept as sent until setSign_user_state changes it.
             */
            private int sign_user_state;

            public int getSign_user_id() {
                return sign_user_id;
            }

            public String getName() {
                return name;
            }

            public int getSign_user_state() {
                return sign_user_state;
            }

            /**
             * The only setter among these reply classes, so a student's state can be changed on
             * the object in memory. It only stores the value and sends nothing to the server.
             */
            public void setSign_user_state(int sign_user_state) {
                this.sign_user_state = sign_user_state;
            }
        }
    }
}
