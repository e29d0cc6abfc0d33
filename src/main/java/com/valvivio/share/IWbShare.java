package com.valvivio.share;

/**
 * 微博分享结果
 */
public interface IWbShare {
    void onComplete(Object o);

    void onError(String error);

    void onCancel();
}
