package com.elvivan.venda.http;

/**
 * Reply that carries a list page: code 0 means success, count is the total over all pages and
 * data holds this page.
 */
public class HttpResponse<T> {

    private int code;
    private String msg;
    private int count;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public T getData() {
        return data;
    }
}
