/*
 * Callback that passes a single boolean choice through shutUp.
 */
package com.valvivio.video.callback;

public interface ShutUpCallback {
    void shutUp(boolean isChoose);
}
