/*
 * Toggles an EditText between masked and visible password text, swaps the toggle icon to match,
 * and moves the cursor to the end after either switch.
 */
package com.valvivio.video.utils.extension

import android.text.Selection
import android.text.Spannable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

import com.ccvideo.R

fun EditText.changePasswordETInputType(toggleView:ImageView){
    // The transformation method is compared by identity with the shared singletons, so any other
    // method, or none, leaves the field and icon unchanged.
    if (transformationMethod == PasswordTransformationMethod.getInstance()){
        transformationMethod = HideReturnsTransformationMethod.getInstance()
        toggleView.setImageResource(R.drawable.icon_show_psd)
        //切换后将EditText光标置于末尾
        Selection.setSelection(text as Spannable, text.length)
    }else if (transformationMethod == HideReturnsTransformationMethod.getInstance()){
        transformationMethod = PasswordTransformationMethod.getInstance()
        toggleView.setImageResource(R.drawable.icon_close_psd)
        Selection.setSelection(text as Spannable, text.length)
    }
}
