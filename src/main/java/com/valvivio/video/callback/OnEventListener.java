/*
 * Generic callback that passes one event value of type T to onEvent.
 */
package com.valvivio.video.callback;

public interface OnEventListener<T> {

    void onEvent(T event);
}
