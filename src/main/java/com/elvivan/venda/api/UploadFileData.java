package com.elvivan.venda.api;

/**
 * Reply to gg/file/upload. data is the address of the uploaded file.
 */
public class UploadFileData {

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
