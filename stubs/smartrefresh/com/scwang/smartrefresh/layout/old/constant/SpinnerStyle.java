/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.constant;

/**
 * How a header or footer follows the pull: Translate moves it in from outside the layout with the
 * content; Scale lets it grow with the pull, laid out as tall as the pulled distance.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
