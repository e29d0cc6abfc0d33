/*
 * Callback that receives a key code and its Android KeyEvent through onKeyHide.
 */
package com.valvivio.video.callback;

import android.view.KeyEvent;

public interface OnKeyBoardHideListener {
    void onKeyHide(int keycode, KeyEvent event);
}
