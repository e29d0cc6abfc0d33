/*
 * Extends the presenter-bound base fragment with one stored callback of a caller-chosen type, set
 * through a chaining setter and read back through a getter.
 */
package com.bytedance.fragment;

import com.bytedance.base.BaseFragment;
import com.bytedance.base.IPresenter;

public abstract class BaseFeatureFragment<T extends IPresenter, Callback> extends BaseFragment<T> {

    private Callback mCallback;

    public BaseFeatureFragment setCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    public Callback getCallback() {
        return mCallback;
    }
}
