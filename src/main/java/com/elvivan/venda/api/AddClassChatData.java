package com.elvivan.venda.api;

/**
 * Reply to sending a class group message (gg/common/addClassChat).
 */
public class AddClassChatData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
