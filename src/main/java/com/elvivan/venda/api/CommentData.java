package com.elvivan.venda.api;

/**
 * Plain reply of the server: code 0 means success, otherwise msg says why.
 */
public class CommentData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
