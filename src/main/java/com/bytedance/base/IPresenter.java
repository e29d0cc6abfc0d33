package com.bytedance.base;

public interface IPresenter {

    void attachView(IView view);

    void detachView();
}
