/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.util;

/** v1's dp2px, under this copy's name. */
public class DensityUtil extends com.scwang.smartrefresh.layout.util.DensityUtil {
}
