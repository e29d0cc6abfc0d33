/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A footer shown below the content while it is pulled up and while it loads more.
 */
public interface RefreshFooter extends RefreshSpinner {
}
