package com.elvivan.venda.api;

/**
 * Reply to gg/file/browse, which only records that a file was viewed.
 */
public class SeeSourceInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
