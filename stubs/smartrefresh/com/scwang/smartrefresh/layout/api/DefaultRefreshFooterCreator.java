/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the footer of every layout that was not given one.
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
