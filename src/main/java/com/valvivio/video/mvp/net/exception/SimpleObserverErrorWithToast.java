/*
 * Shows each ApiException message as a toast on the application context and ignores emitted
 * values.
 */
package com.valvivio.video.mvp.net.exception;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.SingleToast;

/**
 * 简单的观察者(如果不想实现onSubscribe和onComplete方法可以使用此类)-弹框出错信息
 */
public abstract class SimpleObserverErrorWithToast<T> extends SimpleObserver<T> {

    @Override
    protected void onError(ApiException e) {
        // Any exception from showing the toast is printed, not rethrown, so it does not escape
        // onError.
        try {
            SingleToast.show(YZBApplication.getApp(), e.getMessage());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static SimpleObserverErrorWithToast<Object> getInstance() {
        return new SimpleObserverErrorWithToast<Object>() {
        };
    }

    @Override
    public void onNext(T value) {

    }
}
