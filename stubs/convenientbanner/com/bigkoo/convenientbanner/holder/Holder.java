/*
 * Stand-in for ConvenientBanner v2.1 (com.bigkoo.convenientbanner), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One page of the banner. initView is called from the constructor to find the page's views;
 * updateUI shows one item.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
