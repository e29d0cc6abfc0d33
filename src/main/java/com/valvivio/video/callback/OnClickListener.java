/*
 * Generic callback that delivers one value of type T through click.
 */
package com.valvivio.video.callback;

public interface OnClickListener<T> {

    void click(T event);

}
