/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.api;

/**
 * A footer made by this copy's default footer creator: a v1 footer.
 */
public interface RefreshFooter extends com.scwang.smartrefresh.layout.api.RefreshFooter {
}
