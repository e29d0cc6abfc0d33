/*
 * Shows a bottom-anchored, nearly full-screen dialog that previews a screenshot with the user's
 * nickname, id and a QR code for a link, and offers a grid of share targets. Construction builds
 * the candidate target list, trims it to the user's saved preferred targets when any match, and
 * binds it to a five-column grid. Tapping a target renders the share layout to a bitmap, writes it
 * as a JPEG on an I/O thread, then on the main thread hands the file path, a title and the link to
 * the platform share call. Dismissing the dialog also finishes the host activity.
 */
package com.valvivio.video.activity_new.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.share.model.ShareContent
import com.valvivio.share.model.ShareContentPic
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver
import com.valvivio.video.utils.FileUtil
import com.valvivio.video.utils.ShareDialogUtils
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.qrcode.QrcodeUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * The constructor is private, so instances come only through showShareCaptureDialog; activity is
 * kept to start the share and to be finished on dismiss.
 */
class ShareScreenCaptureDialog private constructor(
    val activity: Activity,
    val name: String,
    val nickName: String,
    val imagePath: String,
    val url: String
) : Dialog(activity, R.style.Translucent_NoTitle_Dialog) {

    companion object {
        @JvmStatic
        fun showShareCaptureDialog(activity: Activity, name: String, nickName: String, path: String, url: String) {
            ShareScreenCaptureDialog(activity, name, nickName, path, url).show()
        }
    }

    /**
     * One share target: type is the key compared with the saved preference list, sharePlatform is
     * the id passed to Utils.shareContent, and stringResId holds display text rather than a
     * resource id; isNeedRemove may overwrite both stringResId and isTarget.
     */
    data class ShareData(
        var stringResId: String,
        val drawableResId: Int,
        val sharePlatform: String,
        val type: Int,
        var isTarget: Boolean
    )

    init {
        setContentView(R.layout.dialog_share_screen_capture)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        /**
         * Full width; height is screen height minus the status bar, for example 1920 - 72 = 1848
         * px, so the dialog ends just below the status bar.
         */
        window?.run {
            setWindowAnimations(R.style.BottomInOutAnimation)
            val params = attributes
            //宽度
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            //高度
            params.height = context.resources.displayMetrics.heightPixels - Utils.getStatusBarHeight(context)
            attributes = params
        }
        Glide.with(context).load(imagePath).into(findViewById<ImageView>(R.id.image_view))
        val shareContentList = mutableListOf<ShareData>()

        val wxContent = ""
        val wbContent = ""
        val qqContent = ""

        /**
         * Each platform is offered only when its content string is non-empty; WeChat and QQ each
         * add two targets.
         */
        if (!TextUtils.isEmpty(wxContent)) {
            shareContentList.add(
                ShareData(
                    context.getString(R.string.weixin),
                    R.drawable.ic_wechat,
                    "weixin",
                    1,
                    false
                )
            )
            shareContentList.add(
                ShareData(
                    context.getString(R.string.weixin_circle),
                    R.drawable.ic_wechat_circle,
                    "weixin_circle",
                    4,
                    false
                )
            )
        }
        if (!TextUtils.isEmpty(wbContent)) {
            shareContentList.add(
                ShareData(
                    context.getString(R.string.weibo),
                    R.drawable.ic_wei_bo,
                    "weibo",
                    7,
                    false
                )
            )
        }
        if (!TextUtils.isEmpty(qqContent)) {
            shareContentList.add(
                ShareData(
                    context.getString(R.string.qq),
                    R.drawable.ic_qq,
                    "qq",
                    5,
                    false
                )
            )
            shareContentList.add(
                ShareData(
                    context.getString(R.string.qq_zone),
                    R.drawable.ic_qq_zone,
                    "qq_zone",
                    6,
                    false
                )
            )
        }
        /**
         * When at least one candidate matches a saved preference, only the matched ones stay;
         * otherwise the full list is shown. Removal goes through the iterator to avoid a
         * ConcurrentModificationException.
         */
        if (isNeedRemove(shareContentList)) {
            val iterator = shareContentList.iterator()
            while (iterator.hasNext()) {
                if (!iterator.next().isTarget) {
                    iterator.remove()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            // Five columns, so up to five targets fit in one row.
            layoutManager = GridLayoutManager(context, 5)
            setHasFixedSize(true)
            adapter = ShareSelectionAdapter(shareContentList)
        }
        findViewById<TextView>(R.id.tv_nickname).text = nickName
        findViewById<TextView>(R.id.tv_id).text = name
        /**
         * The link is encoded as a 64 dp square QR code.
         */
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(
            QrcodeUtil.createQrcodeBitmap(
                url,
                Utils.Dp2Px(context, 64F),
                Utils.Dp2Px(context, 64F)
            )
        )
    }

    /**
     * Closing by back, by an outside touch or after a share all reach this override, so the host
     * activity closes together with the dialog.
     */
    override fun dismiss() {
        super.dismiss()
        activity.finish()
    }

    /**
     * Marks each candidate whose type appears in the saved preference list as isTarget and copies
     * a non-empty preference title over its label. Returns false when there are no preferences or
     * no candidate matches. Example: with candidates weixin (1) and weibo (7) and preferences
     * holding type 7 only, weibo is marked, true is returned, and the caller then removes weixin.
     */
    private fun isNeedRemove(list: MutableList<ShareData>): Boolean {
        val preferenceShareList = ShareDialogUtils.getPreferenceShareList(context)
        if (preferenceShareList == null || preferenceShareList.size == 0) {
            return false
        }
        var isInPreferenceList = false
        for (i in list.indices) {
            preferenceShareList.forEach {
                if (list[i].type == it.type) {
                    if (!TextUtils.isEmpty(it.title)) {
                        list[i].stringResId = it.title
                    }
                    list[i].isTarget = true
                    isInPreferenceList = true
                }
            }
        }
        return isInPreferenceList
    }

    /**
     * Reads the view's drawing on the main thread, where view state must be read; only the JPEG
     * write is moved to the I/O scheduler.
     */
    internal fun shareBegin(shareData: ShareData) {
        findViewById<LinearLayout>(R.id.layout_share_content).run {
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            // The bitmap is taken before destroyDrawingCache releases the cache.
            var shareBitmap = Bitmap.createBitmap(drawingCache)
            destroyDrawingCache()
            isDuplicateParentStateEnabled = false
            Observable.create(ObservableOnSubscribe<String> {
                compressBitmap(it, shareBitmap)
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbstractRxJavaObserver<String>() {
                    // Receives the saved JPEG path on the main thread. The title is the app name
                    // plus a fixed suffix, and the dialog is dismissed right after the share call,
                    // which also finishes the activity.
                    override fun onNext(t: String) {
                        val shareContent: ShareContent =
                            ShareContentPic(
                                t,
                                this@ShareScreenCaptureDialog.context.getString(R.string.app_name) + "直播分享",
                                url
                            )
                        Utils.shareContent(
                            activity,
                            shareData.sharePlatform,
                            shareContent,
                            "app"
                        )
                        this@ShareScreenCaptureDialog.dismiss()
                    }

                    // A failed file open ends up here: a toast is shown and the dialog stays open,
                    // so another target can be tried.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        SingleToast.show(activity, R.string.share_failed)
                    }
                })
        }
    }

    /**
     * Emits the path only when the file could be opened. On FileNotFoundException an error is
     * signalled instead, so no share starts.
     */
    private fun compressBitmap(emitter: ObservableEmitter<String>, shareBitmap: Bitmap) {
        // A millisecond timestamp gives each capture its own name, for example
        // tmp_screenshot_123.jpg under the share cache directory.
        val path =
            FileUtil.CACHE_SHARE_DIR + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg"
        var out: BufferedOutputStream? = null
        try {
            out = BufferedOutputStream(
                FileOutputStream(path)
            )
            // JPEG quality 100 is the highest setting.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            emitter.onNext(path)
            emitter.onComplete()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            emitter.onError(e)
        } finally {
            // The stream is closed whether the write succeeded or not.
            out?.close()
        }
    }

    /**
     * Declared inner so that its holders can call shareBegin on the enclosing dialog.
     */
    inner class ShareSelectionAdapter(val list: MutableList<ShareData>) :
        RecyclerView.Adapter<ShareSelectionHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ShareSelectionHolder = ShareSelectionHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_share_icon_adapter, parent, false
            )
        )

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ShareSelectionHolder, position: Int) {
            holder.bindData(list[position])
        }
    }

    inner class ShareSelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(shareData: ShareData) {
            itemView.findViewById<AppCompatImageView>(R.id.share_icon_image_view)
                .setImageResource(shareData.drawableResId)
            itemView.findViewById<AppCompatTextView>(R.id.share_icon_name)
                .setText(shareData.stringResId)
            // The listener is set again on every bind, so a recycled row always shares the target
            // it currently shows.
            itemView.setOnClickListener {
                shareBegin(shareData)
            }
        }
    }
}
