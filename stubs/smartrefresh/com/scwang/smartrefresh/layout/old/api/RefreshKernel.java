/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.api;

/**
 * Handed to a header or footer in onInitialized; the app's headers only receive it.
 */
public interface RefreshKernel {
}
