/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * only the members the app calls. The outcome of a request as a callback gets it: the parsed body
 * on success, the cause on error.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T mBody;
    private final Throwable mException;
    private final okhttp3.Response mRawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        mBody = body;
        mException = exception;
        mRawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return mBody;
    }

    /**
     * The HTTP status, -1 when no reply came.
     */
    public int code() {
        return mRawResponse != null ? mRawResponse.code() : -1;
    }

    public Throwable getException() {
        return mException;
    }

    public boolean isSuccessful() {
        return mException == null;
    }
}
