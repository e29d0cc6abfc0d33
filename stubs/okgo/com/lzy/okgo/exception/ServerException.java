/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * a reply in which the server refuses the request. Either an old-API reply whose retval is not
 * "ok" (told to Callback.onErrorInfo(retval, reterr)) or a Lotus error reply {"code","message"}
 * (told to onLotusError(code, message)).
 */
package com.lzy.okgo.exception;

public class ServerException extends Exception {

    private final boolean mLotus;
    private final int mCode;
    private final String mRetval;
    private final String mReterr;

    private ServerException(boolean lotus, int code, String retval, String reterr, String message) {
        super(message);
        mLotus = lotus;
        mCode = code;
        mRetval = retval;
        mReterr = reterr;
    }

    public static ServerException retval(String retval, String reterr) {
        return new ServerException(false, 0, retval, reterr, retval + ": " + reterr);
    }

    public static ServerException lotus(int code, String message) {
        return new ServerException(true, code, null, message, code + ": " + message);
    }

    public boolean isLotus() {
        return mLotus;
    }

    public int getCode() {
        return mCode;
    }

    public String getRetval() {
        return mRetval;
    }

    public String getReterr() {
        return mReterr;
    }
}
