/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.api;

/**
 * The refresh layout as the callers of this copy see it (its listeners and creators get this
 * type): the v1 one.
 */
public interface RefreshLayout extends com.scwang.smartrefresh.layout.api.RefreshLayout {
}
