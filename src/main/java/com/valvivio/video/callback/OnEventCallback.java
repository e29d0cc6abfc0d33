/*
 * Callback with one argument-free method, onEvent, for signalling an event.
 */
package com.valvivio.video.callback;

public interface OnEventCallback {

    void onEvent();
}
