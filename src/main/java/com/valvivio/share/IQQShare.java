package com.valvivio.share;

/**
 * QQ、QQ空间分享结果
 */
public interface IQQShare {
    void onComplete(Object o);

    void onError(String error);

    void onCancel();
}
