/*
 * Callback that delivers a single int value through onNumber.
 */
package com.valvivio.video.callback;

public interface OnNumberCallback {

    void onNumber(int number);
}
