package com.kangxin.common.base;

/** The backend's reply: code (200 on success), message and data. */
public class ResponseBody<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
