/*
 * Stand-in for the fork-only JsonCallBack of this app's OkGo, written for this app: only the
 * members the app calls or overrides (see AbsCallback). The whole reply of a 2xx response is parsed
 * into T, whatever its retval says; any other status, no reply or an unreadable body goes to
 * onError.
 */
package com.lzy.okgo.callback;

public abstract class JsonCallBack<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return parse(successText(response));
    }
}
