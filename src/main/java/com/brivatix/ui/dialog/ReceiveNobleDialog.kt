/*
 * Shows a centred dialog that offers a free privilege grant and later confirms it. A caller builds
 * it through Builder, which passes the fragment manager and a confirm listener to the private
 * constructor. The first tap on the confirm button hides the button, shows a loading view and
 * hands the dialog to the listener. A later call to isReceived swaps the texts and brings the
 * button back. The isReceived flag is the only state that ties the button's two roles together.
 */
package com.brivatix.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.brivatix.ui.R
import com.brivatix.ui.view.LoadingView

/**
 * description:赠送贵族提示弹窗
 */
class ReceiveNobleDialog private constructor(
    fragmentManager: FragmentManager?,
    listener: ((ReceiveNobleDialog) -> Unit)?
) :
    BaseCenterDialog(fragmentManager) {

    companion object {
        private val TAG: String = ReceiveNobleDialog::class.java.simpleName
    }

    constructor() : this(null, null)

    /**
     * Receives this dialog, so the caller can later call isReceived or dismiss on it.
     */
    private var confirmClickListener: ((ReceiveNobleDialog) -> Unit)? = listener
    /**
     * Starts false, so the first layout shows the offer wording; it decides what a confirm tap
     * does.
     */
    private var isReceived = false

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the underlying dialog exists, so taps outside the window do not
        // cancel it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_receive_noble, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the framework: the listener stayed with the old screen, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // Applies the current flag to the freshly inflated views, so texts and visibility match
        // the state before any tap.
        isReceived(isReceived)

        requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.apply {
            setOnClickListener {
                // Once received, the button only closes the dialog.
                if (isReceived) {
                    dismiss()
                } else {
                    // Hiding the button while the loading view shows stops a second tap from
                    // starting the request twice; isReceived restores both.
                    requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.apply {
                        visibility = View.GONE
                    }
                    requireView().findViewById<LoadingView>(R.id.loading_view)?.apply {
                        visibility = View.VISIBLE
                    }

                    // The listener gets the dialog itself, so it can call isReceived(true) on
                    // success, or isReceived(false) to show the offer again.
                    confirmClickListener?.invoke(this@ReceiveNobleDialog)
                }
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ib_close)?.apply {
            setOnClickListener {
                dismiss()
            }
        }


    }

    /**
     * Stores the flag and rewrites the title and button text for that state, then always shows the
     * button and hides the loading view. It uses requireView, so it must only be called while the
     * dialog's view exists; otherwise the fragment throws IllegalStateException.
     */
    fun isReceived(isReceived: Boolean) {
        this.isReceived = isReceived
        if (isReceived) {
            requireView().findViewById<TextView>(R.id.tv_title)?.apply {
                text = "恭喜你 领取成功"
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.apply {
                text = "确定"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_title)?.apply {
              text = "赠送你7天贵族特权"
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.apply {
               text = "免费领取"
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<LoadingView>(R.id.loading_view)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * The constructor is private, so this Builder is the only way to make the dialog; the empty
     * one is for the framework, which re-creates the dialog after a rotation or process restore.
     */
    class Builder(private val fragmentManager: FragmentManager) {
        private var confirmClickListener: ((ReceiveNobleDialog) -> Unit)? = null

        fun setOnConfirmListener(listener: ((ReceiveNobleDialog) -> Unit)?): Builder {
            this.confirmClickListener = listener
            return this
        }

        /**
         * Each call makes a new dialog with the same fragment manager and listener.
         */
        fun create(): ReceiveNobleDialog {
            return ReceiveNobleDialog(fragmentManager, confirmClickListener)
        }
    }
}
