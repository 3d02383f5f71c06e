// Stand-in for the outside network library com.people.network (no registry serves it): the
// server's answer envelope, as the app's requests read it.
package com.people.network.response;

public class BaseResponse<T> {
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
