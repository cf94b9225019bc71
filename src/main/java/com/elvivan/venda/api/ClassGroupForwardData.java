package com.elvivan.venda.api;

/**
 * Reply to gg/common/getClassChat: the class group that the chat screen talks in.
 */
public class ClassGroupForwardData {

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
        private int class_group_id;

        public int getClass_group_id() {
            return class_group_id;
        }
    }
}
