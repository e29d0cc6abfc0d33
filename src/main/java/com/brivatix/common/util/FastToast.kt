/*
 * Shows short toasts one at a time: each call cancels the previous toast held in mToast before
 * showing a new one, and null or empty text shows nothing.
 */
package com.brivatix.common.util

import android.content.Context
import android.os.Looper
import android.widget.Toast

object FastToast {
    private var mToast: Toast? = null

    @JvmStatic
    fun show(context: Context?, text: String?) {
        if (text == null || text.isEmpty())
            return

        mToast?.cancel()
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        mToast?.setText(text)
        mToast?.show()
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
