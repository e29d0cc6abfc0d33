/*
 * Gives fragments a fixed setup order: onCreateView inflates the subclass layout, binds its views
 * with ButterKnife and calls initViews, then onViewCreated calls loadData. onDestroyView releases
 * the binding made in onCreateView.
 */
package com.valvivio.video.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseBindFragment extends BaseFragment {
    private Unbinder mUnbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initViews has finished in onCreateView, so loading code can rely on bound and
        // initialized views.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();

    protected abstract void loadData();

    public void onViewClick(View view) {}
}
