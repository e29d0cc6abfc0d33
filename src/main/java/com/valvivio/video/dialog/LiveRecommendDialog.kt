/*
 * Fetches recommended users for a name and shows them in a two-column grid inside a bottom dialog
 * with back and exit buttons. Builder collects the item and exit callbacks and passes them to the
 * private constructor. show(name) stores the name, shows the dialog, then starts the request,
 * whose result replaces the adapter data. Grid clicks hand the matching entity to the item
 * callback, and the exit button hands the dialog itself to the exit callback.
 */
package com.valvivio.video.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.ccvideo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.common.util.FastToast
import com.brivatix.common.util.StringUtils
import com.brivatix.network.CustomObserver
import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.manager.VideoManager
import com.brivatix.network.response.FailResponse
import com.brivatix.ui.dialog.BaseBottomDialog
import com.brivatix.ui.view.GlideRecyclerView
import com.brivatix.ui.view.ImageUtils
import com.brivatix.ui.view.LoadingView
import com.valvivio.video.app.YZBApplication

/**
 * Bottom dialog that lists recommended users in two columns. The constructor is private, so
 * instances come only from Builder; the empty one is for the framework, which re-creates the
 * dialog after a rotation or process restore.
 */
class LiveRecommendDialog private constructor(
    fragmentManager: FragmentManager?,
    private val itemClickClickListener: ((RecommendUserEntity) -> Unit)?,
    private val exitClickClickListener: ((LiveRecommendDialog) -> Unit)?
) : BaseBottomDialog(fragmentManager), OnItemClickListener {

    companion object {

        private val TAG = LiveRecommendDialog::class.java.simpleName

    }

    constructor() : this(null, null, null)

    /**
     * Set by show(name) and sent with the request; it may stay null.
     */
    private var name: String? = null
    private val mLiveRecommendDialogAdapter = LiveRecommendDialogAdapter()

    fun show(name: String?) {
        this.name = name
        show()
        getLiveRecommend()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog object exists, so neither an outside touch nor the
        // back key closes it; closing goes through the button handlers.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the framework: the listeners stayed with the old screen, so it closes; the
        // next exit builds a new one.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager =
            GridLayoutManager(context!!.applicationContext, 2)
        requireView().findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter =
            mLiveRecommendDialogAdapter
        // The dialog itself is the OnItemClickListener, so grid clicks arrive at onItemClick
        // below.
        mLiveRecommendDialogAdapter.setOnItemClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_back_living_room)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_exit_living_room)?.setOnClickListener {
            // This does not dismiss; the callback receives the dialog and decides whether to close
            // it.
            exitClickClickListener?.invoke(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_recommend, container, false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Nothing happens when no item callback was given to the Builder.
        mLiveRecommendDialogAdapter.getItem(position)?.let {
            itemClickClickListener?.invoke(it)
        }
    }

    private fun getLiveRecommend() {
        requireView().findViewById<LoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
        // The loader shown above stays visible until onFinish hides it.
        VideoManager.getLiveRecommend(YZBApplication.getApp(), name)
            .subscribe(object :
                CustomObserver<ArrayList<RecommendUserEntity>, Any>(YZBApplication.getApp()) {
                override fun onSuccess(t: ArrayList<RecommendUserEntity>) {
                    // Replaces the whole list, so a repeated request shows only the newest result.
                    mLiveRecommendDialogAdapter.setNewData(t)
                }

                override fun onFail(e: FailResponse<Any>?) {
                    // Passes e?.message, which is null when e is null.
                    FastToast.show(YZBApplication.getApp(), e?.message)
                }

                override fun onOtherError(e: Throwable) {
                    e.printStackTrace()
                    // Handles errors that are not a fail response, such as thrown exceptions, by
                    // printing the trace and showing a fixed retry message.
                    FastToast.show(YZBApplication.getApp(), "获取异常，请稍后重试。")
                }

                override fun onFinish() {
                    super.onFinish()
                    // Hides the loading view shown at the start of getLiveRecommend().
                    // Skipped when the view no longer exists.
                    view?.findViewById<LoadingView>(R.id.loading_view)?.visibility = View.GONE
                }
            })
    }

    open class LiveRecommendDialogAdapter :
        BaseQuickAdapter<RecommendUserEntity, BaseViewHolder>(R.layout.item_live_recommend_dialog_list) {

        /**
         * Every view is set in both the live and not-live branches, so a recycled cell never keeps
         * the previous user's badge or count.
         */
        override fun convert(helper: BaseViewHolder, item: RecommendUserEntity) {
            helper.getView<AppCompatImageView>(R.id.iv_cover)?.let { ImageUtils.showCover(it, item.avatar) }
            // A user counts as live only when item.live is non-null; this one flag drives the
            // badge, the background and the count text.
            val living = item.live != null
            helper.getView<AppCompatImageView>(R.id.iv_living)?.let {
                if (living) {
                    it.visibility = View.VISIBLE
                    ImageUtils.showGif(it, R.drawable.gif_living)
                } else {
                    it.visibility = View.GONE
                }
            }
            helper.getView<ConstraintLayout>(R.id.live_recommend_bg)?.visibility =
                if (living) View.VISIBLE else View.GONE
            // Live users show the watching count as converted by StringUtils.formatToInt; other
            // users get a fixed not-live text instead of a number.
            helper.getView<AppCompatTextView>(R.id.tv_watch_count)?.text =
                if (living) StringUtils.formatToInt(item.live?.watchingCount)
                    .toString() else "暂未开播"
            // The nickname id comes from the com.qzlemontea R class, not the app's own R.
            helper.getView<AppCompatTextView>(com.qzlemontea.R.id.tv_nickname)?.text =
                item.nickname
        }
    }

    /**
     * Holds the fragment manager and both callbacks until create(); either callback may be left
     * null.
     */
    class Builder(private val fragmentManager: FragmentManager) {

        private var itemClickClickListener: ((RecommendUserEntity) -> Unit)?= null
        private var exitClickClickListener: ((LiveRecommendDialog) -> Unit)?= null

        fun setOnItemClickListener(listener: ((RecommendUserEntity) -> Unit)?): Builder {
            itemClickClickListener = listener
            return this
        }

        fun setOnExitClickListener(listener: ((LiveRecommendDialog) -> Unit)?): Builder {
            exitClickClickListener = listener
            return this
        }

        fun create(): LiveRecommendDialog {
            // Returns the dialog without showing it; call show(name) on it to display it and load
            // the list.
            return LiveRecommendDialog(fragmentManager, itemClickClickListener, exitClickClickListener)
        }

    }

}
