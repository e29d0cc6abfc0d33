package com.valvivio.video.view.focusindicatorview;

/**
 * Visual states of a focus attempt; clear() removes any indicator.
 */
public interface FocusIndicator {
    /**
     * Initial state, that is, focusing starts.
     */
    void showStart();

    /**
     * Focusing failed.
     */
    void showFail();

    /**
     * Focusing succeeded.
     */
    void showSuccess();

    /**
     * Clear
     */
    void clear();
}
