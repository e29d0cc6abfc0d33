package com.valvivio.video.mvp.net.exception;

import io.reactivex.Observer;

/**
 * 统一把错误转换成 ApiException 交给 onError(ApiException)
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        ApiException exception;
        if (e instanceof ApiException) {
            exception = (ApiException) e;
        } else {
            exception = ExceptionEngine.INSTANCE.handleException(e);
        }
        onError(exception);
    }

    /**
     * 错误回调
     */
    protected abstract void onError(ApiException e);
}
