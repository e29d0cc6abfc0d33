/*
 * Part of the SmartRefreshLayout v1 stand-in (com.scwang.smartrefresh), written for this app from
 * its callers: the members of RefreshHeader and RefreshFooter that the app calls or overrides, held
 * once for both. It is no type of the library.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * What the layout asks of its header and its footer: the view it moves in with the pull (above the
 * content for the header, below it for the footer) and the steps of a refresh or a load. The
 * defaults serve a header or footer that is itself the view, moves in with the pull, and has
 * nothing to do at the steps it does not override.
 */
public interface RefreshSpinner {

    /** The view the layout puts above (header) or below (footer) its content. */
    default View getView() {
        return (View) this;
    }

    default SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /** colors[0] is the background, colors[1] (when given) the accent. */
    void setPrimaryColors(int... colors);

    /** Called once the view has been measured: its height and the farthest it can be pulled. */
    default void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /**
     * Called at each step of the view's offset (positive, the way it is pulled), while dragging
     * (isDragging) and while it springs back. percent is offset / height.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** The finger was lifted past the view's height: refreshing or loading is about to start. */
    default void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Refreshing or loading has started. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing or loading ended; returns how many ms the view stays before the layout closes it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    default boolean isSupportHorizontalDrag() {
        return false;
    }

    default void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
