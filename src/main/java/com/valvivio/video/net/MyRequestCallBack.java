/*
 * Base for request callbacks that keeps the request URL for logging and turns the response body
 * into T before handing it to onSuccess. Subclasses must supply onSuccess and onFailure; the other
 * hooks do nothing or only log.
 */
package com.valvivio.video.net;

import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;

import java.lang.reflect.Type;

public abstract class MyRequestCallBack<T> {
    private static final String TAG = "RequestCallBack";
    private String url;

    public MyRequestCallBack() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    protected void parseGson(String message, Class<T> entityClass) {
        Logger.e("RequestCallBack", this.url + "      " + message);
        // For String results the raw body is passed through unparsed, via an unchecked cast.
        if (entityClass == String.class) {
            this.onSuccess((T) message);
        } else {
            // Any exception inside this try, including one thrown by onSuccess itself, is reported
            // through onError with the parse code and logged.
            try {
                this.onSuccess(GsonUtil.fromJson(message, entityClass));
            } catch (Exception e) {
                this.onError("E_PARSE_GSON");
                Logger.e("RequestCallBack", "parse class: " + entityClass + ", error", e);
            }
        }

    }

    protected void parseGson(String message, Type type) {

            // Unlike the Class overload, this has no try, so a parse error reaches the caller
            // instead of onError.
            this.onSuccess(GsonUtil.fromJson(message, type));

    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String message);

    public boolean showSystemErrorToast() {
        return true;
    }

    public void onCancelled() {
    }

    public void onError(String errorCode, String message) {
        Logger.i("RequestCallBackerro", errorCode + "   " + message + "   errurl==" + this.url);
    }

    public void onError(String message) {
        Logger.i(message + " , errurl==" + this.url);
    }
}
