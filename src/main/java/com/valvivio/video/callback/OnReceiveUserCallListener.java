/*
 * Callback with four argument-free methods: confirm, cancel and cancel-prepare clicks, and time
 * end.
 */
package com.valvivio.video.callback;

public interface OnReceiveUserCallListener {

    void onConfirmClick();

    void onCancelClick();

    void onCancelPrepareClick();

    void onTimeEnd();

}
