package com.elvivan.venda.api;

/**
 * Reply to gg/file/generate. user_ciphertext sits at the top level, next to code and msg.
 */
public class GenerateInfo {

    private int code;
    private String msg;
    private String user_ciphertext;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_ciphertext() {
        return user_ciphertext;
    }
}
