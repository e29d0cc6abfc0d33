/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A header shown above the content while it is pulled down and while it refreshes.
 */
public interface RefreshHeader extends RefreshSpinner {
}
