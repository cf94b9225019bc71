/*
 * Decodes the teacher's list of signs. Each item has the sign's id, type, state, class name and
 * time, with no state for any single student.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to appt/sign/getList: the signs a teacher started in the class.
 */
public class SignListDataT {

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
        /**
         * The id that a detail request takes as sign_id; the reply to that request is
         * SignInfoListData.
         */
        private int sign_id;
        private int sign_type;
        private int sign_state;
        private String class_name;
        private String create_time;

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

        public String getCreate_time() {
            return create_time;
        }
    }
}
