/*
 * Shows the awards as a horizontal list inside a centered card. A question icon swaps the list for
 * a scrolling description. The confirm button goes through three states: a claim label, a loading
 * view while the confirm callback runs, and then isReceived, which either closes the dialog or
 * brings the button back. The close icon and a back-press cancel both call the cancel callback.
 * The Builder collects the description, the data and both callbacks and passes them to the private
 * constructor, and the inherited show() attaches the dialog through the manager.
 */
package com.brivatix.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.ui.R
import com.brivatix.ui.view.GlideRecyclerView
import com.brivatix.ui.view.ImageUtils
import com.brivatix.ui.view.LoadingView

/**
 * Only Builder can create this dialog; the empty constructor is for the framework, which re-creates
 * the dialog after a rotation or process restore. Confirm shows a loading state until the caller
 * reports the outcome through isReceived.
 */
public class ReceiveAwardDialog private constructor(manager: FragmentManager?,
                                                    desc: String,
                                                    confirmClickListener: ((ReceiveAwardDialog) -> Unit)?,
                                                    cancelClickListener: ((ReceiveAwardDialog) -> Unit)?,
                                                    data: ArrayList<AwardEntity>?) : BaseCenterDialog(manager) {
    companion object {
        private val TAG = ReceiveAwardDialog::class.java.simpleName
    }

    /**
     * Passes a null manager, so show() on an instance made this way would fail at manager!!.
     */
    constructor() : this(null, "", null, null, null)

    private var confirmClickListener: ((ReceiveAwardDialog) -> Unit)? = confirmClickListener
    private var cancelClickListener: ((ReceiveAwardDialog) -> Unit)?  = cancelClickListener


    private val data:ArrayList<AwardEntity>? =data

    /**
     * Starts as false, so the first call to isReceived in onViewCreated sets the claim label and
     * hides the loading view.
     */
    private var isReceived = false

    private var desc: String = desc
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the framework: the listeners stayed with the old screen, so it closes; the
        // next award check builds a new one.
        if (savedInstanceState != null) dismissAllowingStateLoss()

        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        // A horizontal layout shows the award icons side by side.
        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(context!!.applicationContext, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = mReceiveAwardDialogAdapter
        // Brings the button label and loading visibility in line with the stored flag.
        isReceived(isReceived)

        // Tapping the icon toggles between two panels, so at any time only one of the description
        // panel and the award list is visible.
        requireView().findViewById<AppCompatImageView>(R.id.iv_qa)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if ( requireView().findViewById<LinearLayout>(R.id.ll_qa)?.visibility==View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.ll_qa)?.visibility= View.GONE
                    requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
                } else {

                    // ScrollingMovementMethod lets a long description scroll inside the TextView
                    // rather than grow the card.
                    requireView().findViewById<AppCompatTextView>(R.id.tv_qa_desc)?.movementMethod = ScrollingMovementMethod.getInstance()
                    requireView().findViewById<AppCompatTextView>(R.id.tv_qa_desc)?.text = desc
                    requireView().findViewById<LinearLayout>(R.id.ll_qa)?.visibility= View.VISIBLE
                    requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                }
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isReceived) {
                    dismiss()
                } else {

                    // The button stays hidden until the caller reports the outcome, which blocks
                    // repeated claims while the request is running.
                    requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.visibility=  View.GONE
                    requireView().findViewById<LoadingView>(R.id.loading_view)?.visibility=  View.VISIBLE
                    confirmClickListener?.invoke(this@ReceiveAwardDialog)
                }
            }
        })
        // dismiss() does not go through onCancel, so a tap on the close icon runs the cancel
        // callback once.
        requireView().findViewById<AppCompatImageView>(R.id.ib_close)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cancelClickListener?.invoke(this@ReceiveAwardDialog)
                dismiss()
            }
        })
    }

    /**
     * This is reached on back press only, because onStart disables cancel on outside touch.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelClickListener?.invoke(this)
    }

    /**
     * Uses requireView, so it may be called only while the view exists, that is after
     * onViewCreated and before the view is destroyed. Passing true sets the label to 确定 and closes
     * the dialog. Passing false restores 立即领取. In both cases the button comes back and the loading
     * view is hidden.
     */
    fun isReceived(isReceived: Boolean) {
        this.isReceived = isReceived
        if (isReceived) {
            requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.text = "确定"
            dismiss()
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.text = "立即领取"
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_confirm)?.visibility = View.VISIBLE
        requireView().findViewById<LoadingView>(R.id.loading_view)?.visibility = View.GONE
    }


    override fun onStart() {
        super.onStart()
        // The adapter gets the list again on every start, including when the dialog returns from
        // the background.
        mReceiveAwardDialogAdapter.setNewData(data)

        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_receive_award, container, false)
    }

    class Builder(private val fragmentManager: FragmentManager) {
        private var confirmClickListener: ((ReceiveAwardDialog) -> Unit)? = null
        private var cancelClickListener: ((ReceiveAwardDialog) -> Unit)? =  null

        private var desc=""

        private var data:ArrayList<AwardEntity>?=null
        fun setOnConfirmListener(confirmClickListener: ((ReceiveAwardDialog) -> Unit)?): ReceiveAwardDialog.Builder {
            this.confirmClickListener = confirmClickListener
            return this
        }


        fun setOnCancelListener(cancelClickListener: ((ReceiveAwardDialog) -> Unit)?): ReceiveAwardDialog.Builder {
            this.cancelClickListener = cancelClickListener
            return this
        }

        fun setDesc(desc:String): Builder {
            this.desc =desc
            return this
        }
        fun setData(data:ArrayList<AwardEntity>): Builder {
            this.data =data
            return this
        }
        /**
         * Only builds the dialog. The caller still has to call show().
         */
        fun create(): ReceiveAwardDialog {
            return ReceiveAwardDialog(fragmentManager,
                    desc,
                    confirmClickListener,
                    cancelClickListener,
                    data
                    )

        }
    }
    class ReceiveAwardDialogAdapter() : BaseQuickAdapter<AwardEntity,
            BaseViewHolder>(R.layout.item_receive_award_dialog_list, null) {

        override fun convert(holder: BaseViewHolder, item: AwardEntity) {
            // Each row shows the award icon through ImageUtils.showAvatar and its desc text. The
            // number is not shown.
            holder.getView<AppCompatImageView>(R.id.iv_award)?.let { ImageUtils.showAvatar(it, item.icon) }
            holder.getView<AppCompatTextView>(R.id.tv_award)?.text=item.desc
        }

    }
    class AwardEntity(desc:String?,
                      icon:String?,
                      number:String?) {
        val desc=desc
        val icon=icon
        val number=number
    }
    /**
     * Property initializers run during construction, so the adapter exists before any lifecycle
     * callback reads it, even though it is declared last.
     */
    private val mReceiveAwardDialogAdapter = ReceiveAwardDialogAdapter()

}
