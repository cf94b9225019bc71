package com.elvivan.venda.api;

/**
 * Reply to appt/sign/add. data is the id of the new sign, kept as a String because it is put
 * into an Intent and read back with getStringExtra.
 */
public class CommentDataData {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
