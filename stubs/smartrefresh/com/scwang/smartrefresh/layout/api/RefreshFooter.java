/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A footer shown below the content while it is pulled up and while it loads more.
 */
public interface RefreshFooter {

    /** The view the layout puts below its content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** colors[0] is the background, colors[1] (when given) the accent. */
    void setPrimaryColors(int... colors);

    /** Called once the footer has been measured: its height and the farthest it can be pulled. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Called at each step of the footer's offset (positive upwards), while dragging (isDragging) and while it springs
     * back. percent is offset / height.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The finger was lifted past the footer height: loading is about to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Loading has started. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Loading ended; returns how many ms the footer stays before the layout closes it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
