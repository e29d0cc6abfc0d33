/*
 * Shows a frameless dialog built from its own layout, whose close image dismisses it; the
 * companion's show() creates a new instance and adds it under the class's simple name as tag.
 */
package com.valvivio.video.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ccvideo.R

class ExclusiveGiftDialog : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val dialog = ExclusiveGiftDialog()
            dialog.show(fragmentManager, ExclusiveGiftDialog::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the framework builds the dialog
        // window.
        setStyle(STYLE_NO_FRAME, R.style.NoTitle_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_exclusive_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Dismisses the dialog directly, falling back to the default dismiss if that fails.
     */
    override fun dismiss() {
        try {
            // When no dialog has been created yet, dialog is null and this does nothing.
            dialog?.dismiss()
        } catch (e: Exception) {
            super.dismiss()
        }
    }

}
