/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.api;

/**
 * A header made by this copy's default header creator: a v1 header.
 */
public interface RefreshHeader extends com.scwang.smartrefresh.layout.api.RefreshHeader {
}
