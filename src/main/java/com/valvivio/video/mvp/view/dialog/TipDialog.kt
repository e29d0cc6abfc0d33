/*
 * Builds a full-width confirmation dialog showing a string-resource tip, where cancel dismisses it
 * and confirm runs whatever listener the caller supplies.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.ccvideo.R

class TipDialog(context: Context) : Dialog(context, R.style.Dialog_FullScreen) {

    init {
        setContentView(R.layout.dialog_tip)
        val mPlayDialogWindow = window
        // Width fills the screen and height follows the content of dialog_tip.
        val lp = mPlayDialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        findViewById<TextView>(R.id.cancel).setOnClickListener{dismiss()}
    }


 /**
  * Only replaces the confirm handler; confirm does not dismiss the dialog by itself, so the
  * listener must call dismiss if needed.
  */
 fun setRightClickListener(onClick: View.OnClickListener) {
    findViewById<TextView>(R.id.confirm).setOnClickListener(onClick)
    }

    /**
     * Takes a string resource id, not text, and resolves it through the dialog's context.
     */
    fun setTip(tip: Int) {
        val tv = findViewById<TextView>(R.id.tip)
       tv.text = context.getString(tip)
    }
}
