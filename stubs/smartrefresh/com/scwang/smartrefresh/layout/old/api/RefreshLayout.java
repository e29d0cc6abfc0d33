/*
 * Stand-in for the app's renamed copy of SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.old),
 * written for this app from its callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.old.api;

/**
 * The refresh layout as the callers see it (listeners, headers and the creators get this type).
 */
public interface RefreshLayout {

    /** Colours given as resource ids: the first is the background, the second the text/accent. */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    /** How far the footer can be pulled, as a multiple of its height. */
    RefreshLayout setFooterMaxDragRate(float rate);

    RefreshLayout finishLoadMore();
}
