/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * an HTTP reply whose status is not 2xx (and that is no server error reply).
 */
package com.lzy.okgo.exception;

public class HttpException extends Exception {

    private final int mCode;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        mCode = code;
    }

    public int code() {
        return mCode;
    }
}
