/*
 * Gives onSubscribe and onComplete empty bodies so that subclasses of BaseObserver implement only
 * the rest.
 */
package com.valvivio.video.mvp.net.exception;

import io.reactivex.disposables.Disposable;

/**
 * 简单的观察者(如果不想实现onSubscribe和onComplete方法可以使用此类)
 */
public abstract class SimpleObserver<T> extends BaseObserver<T> {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {
    }
}
