/*
 * Gson fills code and msg. code starts at -1, so an answer that has no code is never a success.
 */
package com.zenvolio.core.network.restful.api;

/** The envelope every answer of the backend shares. */
public class BaseResponse {

    private int code = -1;
    private String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }
}
