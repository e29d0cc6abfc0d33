package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP Activity：onCreate 中依次调用 beforeSetContentView()、setContentView(getLayoutId())、initView()、event()
 */
public abstract class AbsMvpBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends MVPBaseActivity<V, T> {

    protected Context context;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        beforeSetContentView();
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initView();
        event();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * setContentView 之前调用
     */
    protected void beforeSetContentView() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 设置事件监听
     */
    protected void event() {
    }
}
