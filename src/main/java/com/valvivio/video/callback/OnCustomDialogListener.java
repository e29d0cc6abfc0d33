/*
 * Confirm and cancel callback pair. SimpleAdapter leaves onSure abstract and makes onCancel do
 * nothing.
 */
package com.valvivio.video.callback;

public interface OnCustomDialogListener {
    void onSure();

    void onCancel();

    abstract class SimpleAdapter implements OnCustomDialogListener {
        @Override
        public void onCancel() {
        }
    }
}
