/*
 * Binds a presenter to this fragment as its view: setPresenter stores the presenter and attaches
 * this fragment, and onDestroy detaches it before the fragment is torn down.
 */
package com.bytedance.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<T extends IPresenter> extends Fragment implements IView {

    protected T mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setPresenter(T presenter) {
        this.mPresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

}
