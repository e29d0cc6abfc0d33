/*
 * A dialog that hides the soft keyboard as it is dismissed, when a text view inside it has focus.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class CloseKeyboardDialog extends AppCompatDialog {

    public CloseKeyboardDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CloseKeyboardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CloseKeyboardDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Only a focused TextView, EditText included, triggers hiding; it runs before
        // super.dismiss() while the view is still attached and has a window token.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }
}
