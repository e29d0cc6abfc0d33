/*
 * Builds and saves a shareable screenshot, or opens a screen that does. shareScreenCapture only
 * starts ScreenshotActivity with the share URL, id and nickname. generateBitmapAndSave draws one
 * tall image: the anchor video, or two PK videos side by side, under a snapshot of the root view,
 * then an optional gift-animation frame, then a white strip below with a QR code, nickname, ID and
 * hint. It writes that image as a JPEG and recycles every bitmap it used. cacheLocalBitmap writes
 * any bitmap as a JPEG into the app cache directory and returns the path.
 */
package com.valvivio.video.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.ccvideo.R
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.mvp.screenshot.ScreenshotActivity
import com.valvivio.video.mvp.view.gift.FrameGiftManager
import com.valvivio.video.utils.qrcode.QrcodeUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic

object ScreenCaptureUtil {

    /**
     * 分享截图
     *
     * @param activity
     * @param url      分享地址
     * @param id       用户id
     * @param nickName 昵称
     */
    @JvmStatic
    fun shareScreenCapture(activity: Activity, url: String, id: String, nickName: String) {
        // Any failure to start the activity is swallowed, so callers get no signal.
        try {
            val screenshotIntent = Intent(activity, ScreenshotActivity::class.java)
            screenshotIntent.putExtra("key_nick_name", nickName)
            screenshotIntent.putExtra("key_name", id)
            screenshotIntent.putExtra("key_share_url", url)
            activity.startActivity(screenshotIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * 根据参数来合成图片，来自主播端
     *
     * @param activity
     * @param videoSourceBitmap 本地主播视频画面
     * @param rootView          rootView
     * @param url               分享的url
     * @param id                id
     * @param nickName          昵称
     * @param containAnimUI     是否包含礼物动画帧
     * @param pkAnchorBitmap    PK对面一方主播的截图
     */
    @JvmStatic
    private fun generateBitmapAndSave(activity: Activity, videoSourceBitmap: Bitmap, rootView: View, url: String,
                              id: String, nickName: String, containAnimUI: Boolean, pkAnchorBitmap: Bitmap? = null) {
        Log.i("Chosen", "开始生成图片。。。。")
        val context = rootView.context
        // The drawing cache is turned on just long enough to read the view's rendered pixels, then
        // turned off again after the snapshot is taken.
        rootView.isDrawingCacheEnabled = true
        rootView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        val backgroundSource = rootView.drawingCache
        var background = Bitmap.createBitmap(backgroundSource)

        rootView.destroyDrawingCache()
        rootView.isDrawingCacheEnabled = false
        // 底部额外区域的高度
        val extraHeight = Utils.Dp2Px(context, 120f)
        var navigationBarHeight = Utils.getNavigationBarHeight(context)
        if (navigationBarHeight > 0) {
            // Cuts navigationBarHeight rows off the bottom, so the strip below starts right where
            // the visible content ends.
            background = Bitmap.createBitmap(background, 0, 0, background.width, background.height
                    - navigationBarHeight)
        }
        // 目标图片的宽度
        val w = background.width
        val h = background.height
        // 目标图片的高度
        val targetH = h + extraHeight
        // 目标图片
        val target = Bitmap.createBitmap(w, targetH, background.config)
        val canvas = Canvas(target)
        canvas.drawColor(Color.WHITE)
        val m = Matrix()
        var scaledVideo: Bitmap? = null
        var pkBitmap: Bitmap? = null
        var dynamicUI: Bitmap? = null
        if (pkAnchorBitmap != null) {
            // 双方PK
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            // 本地对方主播截图的宽度
            val anchorWidth = screenWidth * 0.5f
            // 对方主播截图的宽度缩放值
            val anchorScaleWidthRatio = anchorWidth / pkAnchorBitmap.width.toFloat()
            // 对方主播截图的高度缩放值
            val anchorScaleHeightRatio = h.toFloat() / videoSourceBitmap.height.toFloat()
            // 本地主播视频的宽度缩放值
            val sourceScaleWidthRatio = anchorWidth / videoSourceBitmap.width.toFloat()
            // Scales the local video to half the screen width and to the snapshot height h. For
            // example, a 1080 px screen, a 720x1280 video and h = 2200 give factors 540/720 = 0.75
            // and 2200/1280 ≈ 1.72, so the result is 540x2200.
            m.postScale(sourceScaleWidthRatio, anchorScaleHeightRatio)
            scaledVideo = Bitmap.createBitmap(videoSourceBitmap, 0, 0, videoSourceBitmap.width, videoSourceBitmap.height,
                    m, true)
            if (scaledVideo != null) {
                canvas.drawBitmap(scaledVideo, 0f, 0f, null)
            }
            //重置m以便再用
            m.reset()
            // 对方主播截图的整体缩放值
            m.postScale(anchorScaleWidthRatio, h.toFloat() / pkAnchorBitmap.height.toFloat())
            // The opponent frame gets the same target size, half the screen width by h. It is
            // drawn starting at screenWidth / 2, so it fills the right half.
            pkBitmap = Bitmap.createBitmap(pkAnchorBitmap, 0, 0, pkAnchorBitmap.width,
                    pkAnchorBitmap.height, m, true)
            if (pkBitmap != null) {
                canvas.drawBitmap(pkBitmap, screenWidth / 2f, 0f, null)
            }
        } else {
            // 画面个人
            m.postScale(background.width.toFloat() / videoSourceBitmap.width, background.height.toFloat() / videoSourceBitmap.height)
            scaledVideo = Bitmap.createBitmap(videoSourceBitmap, 0, 0, videoSourceBitmap.width, videoSourceBitmap.height,
                    m, true)
            if (scaledVideo != null) {
                canvas.drawBitmap(scaledVideo, 0f, 0f, null)
            }
        }
        // The view snapshot is drawn last over the video. The video therefore shows only where the
        // snapshot has transparent pixels.
        canvas.drawBitmap(background, 0f, 0f, null)
        // 处理帧动画数据
        if (containAnimUI) {
            val path = FrameGiftManager.getCurrentFramePath()
            if (path != null) {
                val opts = BitmapFactory.Options()
                // This first decode reads only the frame's width and height, without loading
                // pixels, so the scale factors can be set before the real decode below.
                opts.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, opts)
                val actWidth = opts.outWidth
                val actHeight = opts.outHeight
                opts.inJustDecodeBounds = false
                m.reset()
                val scaleX = background.width.toFloat() / actWidth.toFloat()
                val scaleY = background.height.toFloat() / actHeight.toFloat()
                m.postScale(scaleX, scaleY)
                dynamicUI = BitmapFactory.decodeFile(path, opts)
                if (dynamicUI != null) {
                    // The decoded frame is stretched to the snapshot size and drawn at the top
                    // left, over the video and the view.
                    canvas.drawBitmap(Bitmap.createBitmap(dynamicUI, 0, 0, actWidth, actHeight, m, true), 0f, 0f, null)
                }
            }
        }
        // 本地资源来生成二维码
        val deviceScale = Utils.Dp2Px(context, 8f)
        // The QR code is a square that fills the strip height minus a deviceScale margin above and
        // below. For example, if extraHeight is 360 and deviceScale is 24, the code is 312 px
        // square and drawn at (24, h + 24).
        val qrcodeHeight = extraHeight - deviceScale * 2
        val logoBitmap = QrcodeUtil.createQrcodeBitmap(url, qrcodeHeight, qrcodeHeight)
        canvas.drawBitmap(logoBitmap, deviceScale.toFloat(), (h + deviceScale).toFloat(), null)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.parseColor("#ff333333")
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, rootView.resources.displayMetrics)
        // All text starts at x = extraHeight, just right of the QR code. The nickname baseline
        // sits 4 × deviceScale below the top of the strip.
        canvas.drawText(nickName, extraHeight.toFloat(), (h + deviceScale * 4).toFloat(), paint)
        paint.color = Color.parseColor("#ff666666")
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, rootView.resources.displayMetrics)
        val fontMetrics = paint.fontMetrics
        // Puts the ID baseline so the text is centred vertically in the strip. Ascent is negative,
        // so the subtraction moves the baseline down by half the text height.
        val pos = extraHeight / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2
        canvas.drawText("ID:$id", extraHeight.toFloat(), h + pos, paint)
        val hint = context.resources.getString(R.string.long_press_to_scan_qr_code_hint)
        // The hint baseline sits 3 × deviceScale above the bottom edge of the image.
        canvas.drawText(hint, extraHeight.toFloat(), (h + extraHeight - deviceScale * 3).toFloat(), paint)

        // 保存合成后的图片并回收所有中间图片
        val onSubscribe = { e: ObservableEmitter<String>? ->
            var bos: BufferedOutputStream? = null
            try {
                // The file name carries the current millisecond, so each call writes a new file.
                var path:String = FileUtil.CACHE_SHARE_DIR
                path += File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg"
                bos = BufferedOutputStream(FileOutputStream(path))
                if (target != null) {
                    target.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                }
                // The emitter is null when this runs on a background thread, so then the path is
                // not passed on.
                e?.onNext(path)
                Log.i("Chosen", "发起回调。。。。")
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
            } finally {
                Log.i("Chosen", "已经执行完啦。。。。")
                if (bos != null) {
                    bos.close()
                }
                // All bitmaps are recycled whether saving worked or not. That includes the
                // caller's videoSourceBitmap, so the caller must not use it after this call.
                if (background != null) {
                    background.recycle()
                }
                if (pkBitmap != null) {
                    pkBitmap.recycle()
                }
                if (scaledVideo != null) {
                    scaledVideo.recycle()
                }
                if (logoBitmap != null) {
                    logoBitmap.recycle()
                }
                videoSourceBitmap.recycle()
                target?.recycle()
                if (dynamicUI != null) {
                    dynamicUI.recycle()
                }
            }
        }
        // On the main thread, only the encoding and writing move to the IO scheduler, because all
        // drawing above has already run on the caller's thread. On any other thread, saving runs
        // synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.i("Chosen", "主线程。。。。。")
            Observable.create<String> { onSubscribe(it) }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : AbstractRxJavaObserver<String>() {

                        override fun onError(e: Throwable) {
                            Log.i("Chosen", "合成图片失败啦。。。。", e)
                        }

                        // The saved path reaches this callback but is not used.
                        override fun onNext(bitmapPath: String) {
                        }
                    })
        } else {
            Log.i("Chosen", "子线程。。。。。")
            onSubscribe(null)
        }

    }

    /**
     * @param bitmap
     * @return 保存后的文件路径
     * @description 压缩图片大小并缓存到应用缓存目录
     */
    @Throws(IOException::class)
    @JvmStatic
    fun cacheLocalBitmap(bitmap: Bitmap): String {
        // Writes a JPEG at quality 100 into the app cache directory with a timestamped name. The
        // path is returned only if no exception was thrown. The stream is closed in every case,
        // and the bitmap is left for the caller to recycle.
        var filePath = ""
        var bos: BufferedOutputStream? = null
        try {
            Log.i("Chosen", "压缩图片。。。。。")
            val cacheDir = YZBApplication.getApp().cacheDir
            filePath = cacheDir.absolutePath + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg"
            bos = BufferedOutputStream(FileOutputStream(filePath))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        } finally {
            if (bos != null) {
                bos!!.close()
            }
        }
        return filePath
    }
}
