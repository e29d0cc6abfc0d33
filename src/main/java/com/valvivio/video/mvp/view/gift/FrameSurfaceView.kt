/*
 * Plays a frame-by-frame animation on a transparent surface that sits above the window. Each image
 * file from a list is decoded and drawn in turn on a dedicated HandlerThread. setList stores the
 * paths and playback settings, works out the source bounds, the frame delay and the destination
 * rectangle, then start posts one FrameRunnable. That runnable draws a frame, advances bitmapIndex
 * and reposts itself, replaying the list shouldShowTime times. The listener hears about each pass
 * start and end, the final finish, or an interruption between passes; frameRelease ends the thread
 * for good.
 */
package com.valvivio.video.mvp.view.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.valvivio.video.utils.Logger

class FrameSurfaceView : SurfaceView, SurfaceHolder.Callback {

    interface OnCompletionsListener {
        fun onEveryStartTime(showTime: Int)
        fun onEveryFinishTime(showTime: Int)
        fun onTotalFinish()
        fun onInterrupt(giftId: Int, timeCount: Int)
    }

    /**
     * Callbacks from FrameRunnable arrive on the background HandlerThread, not the main thread;
     * only the empty-list case in setList calls onTotalFinish on the caller's thread.
     */
    var onCompletionsListener: OnCompletionsListener? = null
    private val dstRect = Rect()
    private val srcRect = Rect()
    private val paint = Paint()
    /**
     * Shared by every frame decode: mutable output and no density scaling let each decoded bitmap
     * be reused through inBitmap at the file's own pixel size.
     */
    private val options = BitmapFactory.Options()
    private val srcMode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    private val cleanMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * Treated as height divided by width by onchangeWh; relativeHeight == 1 fits the frame to the
     * view height, any other value fits it to the width.
     */
    private var aspectRatio = 1.0
    private var relativeWidth = 0
    private var relativeHeight = 1

    private var frameBitmap: Bitmap? = null
    private var rootHeight: Int = 0
    private var rootWidth: Int = 0

    private var filePath: ArrayList<String>? = null
    private var frameRate: Int = 1

    @Volatile
    var isStart: Boolean = false

    /**
     * Written by both the caller's thread and the HandlerThread, hence volatile.
     */
    @Volatile
    private var bitmapIndex: Int = 0
    /**
     * Delay in milliseconds between frames, computed in setList.
     */
    @Volatile
    var frameRateTime: Long = 10
    /**
     * All three constructors do the same setup; the transparent format plus setZOrderOnTop lets
     * the content beneath show through the undrawn pixels.
     */
    constructor(context: Context?) : super(context) {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
        options.inMutable = true
        options.inDensity = 0
        options.inScaled = false
        keepScreenOn = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
        options.inMutable = true
        options.inDensity = 0
        options.inScaled = false
        keepScreenOn = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
        options.inMutable = true
        options.inDensity = 0
        options.inScaled = false
        keepScreenOn = true
    }

    /**
     * dstRect depends on the view size, so it is recomputed after every layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        rootHeight = height
        rootWidth = width
        onchangeWh()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(true)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }


    /**
     * Bottom-aligns the frame and centers any horizontal overflow. Example: a 1080x1920 view with
     * aspectRatio 1.5 and relativeHeight 1 gives htp 1920 and wtp 1280, so leftPadding is 100 and
     * dstRect becomes (-100, 0, 1180, 1920). In this taller-than-wide branch a frame narrower than
     * the view gets padding 0, so it is stretched to the full width.
     */
    private fun onchangeWh() {
        var htp = 0
        var wtp = 0
        if (rootHeight > rootWidth) {
            if (relativeHeight == 1) {
                htp = rootHeight
                wtp = (htp / aspectRatio).toInt()
            } else {
                wtp = rootWidth
                htp = (wtp * aspectRatio).toInt()
            }
            // 如果超过自身的宽度则居中绘制
            val leftPadding = if (wtp > rootWidth) {
                (wtp - rootWidth) / 2
            } else {
                0
            }
            dstRect.set(-leftPadding, rootHeight - htp, rootWidth + leftPadding, rootHeight)
        } else {
            if (relativeHeight == 1) {
                htp = rootHeight
                wtp = (htp / aspectRatio).toInt()
            } else {
                wtp = rootWidth
                htp = (wtp * aspectRatio).toInt()
            }
            // 居中绘制
            val leftPadding = (rootWidth - wtp) / 2
            dstRect.set(leftPadding, rootHeight - htp, rootWidth - leftPadding, rootHeight)
        }
    }

    @Volatile
    var alreadyShowTime = 0
    @Volatile
    var shouldShowTime = 1
    @Volatile
    var giftId = 0
    private var handlerThread: HandlerThread?=null
    private var surfaceHandler: Handler?=null

    /**
     * In Kotlin this runs before any constructor body, so every instance owns its own started
     * thread.
     */
    init {
        handlerThread=HandlerThread("FrameSurfaceViewThread");
        handlerThread?.start();
        surfaceHandler= Handler(handlerThread!!.looper)
    }
    /**
     * number is how many times the whole list is played. If playback is already running, start
     * returns early, but the new paths and counts are already stored, so the running loop picks
     * them up.
     */
    fun setList(filePath: ArrayList<String>?,
                aspectRatio: Double,
                relativeWidth: Int,
                relativeHeight: Int,
                frameRate: Int,
                number: Int,
                giftId: Int) {
        this.shouldShowTime = number
        this.giftId = giftId
        if (filePath == null||filePath.isEmpty()) {
            onCompletionsListener?.onTotalFinish()
            // 非法添加
            return
        }
        this.filePath = filePath
        // A local Options object, so inJustDecodeBounds does not leak into the shared field used
        // for the real decodes; only the first file's size sets srcRect for all frames.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath[0], options)
        srcRect.set(0, 0, options.outWidth, options.outHeight)
        // Rates below 15 count as 15, then 25 ms are subtracted and the result is clamped at 0.
        // Examples: rate 10 gives 66 - 25 = 41, rate 30 gives 33 - 25 = 8, rate 60 gives 16 - 25,
        // which becomes 0.
        frameRateTime = if (frameRate < 15) {
            1000L / 15
        } else {
            1000L / frameRate
        }
        frameRateTime -= 25
        if (frameRateTime < 0) {
            frameRateTime = 0
        }
        Logger.e("ssss", "frameRateTime=$frameRateTime   number=$number")
        this.aspectRatio = aspectRatio
        this.relativeWidth = relativeWidth
        this.relativeHeight = relativeHeight
        this.frameRate = frameRate
        onchangeWh()
        start()
    }

    /**
     * Wipes the whole surface with CLEAR; it leaves the paint in CLEAR mode, so drawFrame sets SRC
     * again before drawing.
     */
    private fun drawClean() {
        val lockCanvas = holder.lockCanvas()
        if (lockCanvas != null) {
            paint.xfermode = cleanMode
            lockCanvas.drawPaint(paint)
        } else {
            Logger.e("ssss","canvas==null")
        }
        try {
            if (lockCanvas != null) holder.unlockCanvasAndPost(lockCanvas)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * isStart keeps a second FrameRunnable chain from being posted while one is active.
     */
    private fun start() {
        if (isStart) {
            Logger.e("ssss","isStart 已经开始")
            return
        }
        isStart = true
        bitmapIndex = 0
        alreadyShowTime = 0
        surfaceHandler?.post(FrameRunnable())
    }

    /**
     * Once pending frames are removed, a run already in progress sees index 501 and
     * alreadyShowTime 2 against shouldShowTime 1. With a list of at most 500 paths, it therefore
     * takes the finish branch, with no listener left to call.
     */
    fun frameRelease() {
        Logger.e("ssss","FrameSurfaceView release")
        surfaceHandler?.removeCallbacksAndMessages(null)
        alreadyShowTime = 1
        shouldShowTime = 1
        bitmapIndex = 500
        onCompletionsListener = null
        holder.removeCallback(this)
        // The recycle is posted to the HandlerThread so it runs after any frame still drawing;
        // quitSafely still runs messages that are already due, so it takes place before the looper
        // stops.
        surfaceHandler?.post {
            if (frameBitmap != null && !frameBitmap!!.isRecycled) {
                frameBitmap?.recycle()
                frameBitmap = null
            }
            options.inBitmap=null
        }
        handlerThread?.quitSafely()
        filePath=null
        surfaceHandler=null
    }

    /**
     * Checked only at the end of a pass that has passes left. Example: shouldShowTime 5, set
     * during pass 2, gives onInterrupt(giftId, 3).
     */
    @Volatile
    var isComeBigBrother = false

    /**
     * Clears the surface now and makes the current pass the last one. It empties the same
     * ArrayList passed to setList on the HandlerThread, so the next size check ends playback
     * through onTotalFinish. The identity check keeps a newer list from setList from being nulled.
     */
    fun toNext() {
        drawClean()
        shouldShowTime = 1
        val list = filePath
        surfaceHandler?.post {
            list?.clear()
            if (filePath === list) filePath = null
        }
    }

    fun getCurrentFrameIndex(): Int {
        return bitmapIndex
    }

    /**
     * One instance reposts itself for every frame; any exception stops playback and reports
     * onTotalFinish.
     */
    inner class FrameRunnable : Runnable {
        override fun run() {
            try {
                var lockCanvas = holder.lockCanvas()
                if (lockCanvas != null) {
                    drawFrame(lockCanvas)
                } else {
                    Logger.e("ssss","FrameRunnable canvas==null")
                }
                try {
                    holder.unlockCanvasAndPost(lockCanvas)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                // Continues while paths remain after the current index; otherwise the pass has
                // ended.
                bitmapIndex++
                if (filePath?.size?:0 > bitmapIndex) {
                    surfaceHandler?.postDelayed(this, frameRateTime)
                } else {
                    alreadyShowTime++
                    onCompletionsListener?.onEveryFinishTime(alreadyShowTime)
                    if (shouldShowTime > alreadyShowTime) {
                        if (isComeBigBrother) {
                            isComeBigBrother = false
                            isStart = false
                            // 被打断了
                            onCompletionsListener?.onInterrupt(giftId, shouldShowTime - alreadyShowTime)
                        } else {
                            // Restarting at index 0 makes drawFrame fire onEveryStartTime again
                            // for the new pass.
                            bitmapIndex = 0
                            surfaceHandler?.postDelayed(this, frameRateTime)
                        }
                    } else {
                        // Final pass: the flags are reset so a later setList can call start again.
                        drawClean()
                        isComeBigBrother = false
                        isStart = false
                        onCompletionsListener?.onTotalFinish()
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                isStart = false
                onCompletionsListener?.onTotalFinish()
                Logger.e("ssss","Runnable 抛出异常 ")
            }

        }

        /**
         * CLEAR first, then SRC, so a frame's transparent pixels replace the previous frame
         * instead of blending with it. Each decode reuses the previous frame's bitmap memory
         * through inBitmap.
         */
        private fun drawFrame(lockCanvas: Canvas) {
            paint.xfermode = cleanMode
            lockCanvas.drawPaint(paint)
            paint.xfermode = srcMode
            if (bitmapIndex == 0) {
                onCompletionsListener?.onEveryStartTime(alreadyShowTime)
            }
            if (filePath != null && filePath?.size?:0 > bitmapIndex) {
                frameBitmap = BitmapFactory.decodeFile(filePath!![bitmapIndex], options)
                options.inBitmap = frameBitmap
                frameBitmap?.apply {
                    lockCanvas.drawBitmap(this, srcRect, dstRect, paint)
                }
                        ?:let {
                            Logger.e("ssss","$giftId $bitmapIndex frameBitmap is null")
                        }
            } else {
                Logger.e("ssss","filePath != null && filePath?.size ?: 0 > bitmapIndex")
            }

        }

    }

}
