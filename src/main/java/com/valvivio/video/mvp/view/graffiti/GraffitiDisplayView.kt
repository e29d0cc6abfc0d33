/*
 * Plays back received graffiti gifts one at a time. A pooled worker thread takes each queued
 * ChatGiftEntity, parses its point string and starts loading any gift bitmaps that are not cached
 * yet. It then hands the points to display, which reveals one point per period on an Rx timer.
 * onDraw paints the points revealed so far, using bitmaps from the shared GraffitiObject cache.
 * The isDisplay flag stops the worker from taking the next entry until the current one has
 * finished and its gcple delay has passed. show starts the worker and destroyView stops it.
 */
package com.valvivio.video.mvp.view.graffiti

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valvivio.video.bean.GiftAllBean
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.utils.thread.ThreadPoolManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class GraffitiDisplayView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr) {
    /**
     * Gift catalog searched for the picture URL of any gcm gift id that is not yet in the bitmap
     * cache.
     */
    var list: List<GiftAllBean.GiftsBean>? = null
    /**
     * Filled by add from any thread; the worker in show blocks on take until an entry arrives.
     */
    internal var linkedBlockingQueue = LinkedBlockingQueue<ChatGiftEntity>()
    /**
     * Points revealed so far for the current graffiti. They are written from the Rx timer thread
     * and read by onDraw, so every access locks on this list.
     */
    private var toDrawGraffitiPositions = ArrayList<GraffitiPosition>()
    @Volatile
    var bitmapHeight = 0
    internal var isStart = true
    @Volatile
    private var worker: Thread? = null
    @Volatile
    private var drawDisposable: Disposable? = null

    fun add(chatGiftEntity: ChatGiftEntity) {
        linkedBlockingQueue.add(chatGiftEntity)
    }

    @Volatile
    var openGift = true

    var orientation = Configuration.ORIENTATION_PORTRAIT

    fun show() {
        ThreadPoolManager.get().execute(object : Runnable {
            override fun run() {
                worker = Thread.currentThread()
                // The loop checks isStart only between passes, so destroyView interrupts a thread
                // blocked in take().
                while (isStart) {
                    if (isDisplay) {
                        // Set to false before take so only one entry plays at a time. It turns
                        // true again after the finish delay, an empty entry or a parse failure.
                        isDisplay = false
                        val chatGiftEntity = try {
                            linkedBlockingQueue.take()
                        } catch (e: InterruptedException) {
                            break
                        }
                        try {
                            val p: Int
                            val path: List<String>
                            if (!TextUtils.isEmpty(chatGiftEntity.gcm)) {
                                // gcm: "<width>-...:<gift ids separated by '-'>:<points separated by ','>"
                                val split = chatGiftEntity.gcm.split(":")
                                path = split[2].split(",")
                                val p_s = split[0].split("-")
                                val ids = split[1].split("-")
                                // For gcm "540-960:12-15:100-200,150-250-15" this gives p=540, ids
                                // 12 and 15, and two points.
                                p = p_s[0].toInt()
                                for (sId in ids) {
                                    val giftsBean = GraffitiObject.giftMap.get(sId.toInt())
                                    if (giftsBean == null) {
                                        list?.forEach {
                                            if (it.id == sId.toInt()) {
                                                // The load is asynchronous, so onDraw skips points
                                                // using this gift until the bitmap lands in the
                                                // cache.
                                                Glide.with(context).asBitmap().load(it.pic).into(object : SimpleTarget<Bitmap>() {
                                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                        GraffitiObject.giftMap.put(it.id, resource)
                                                    }
                                                })
                                            }
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(chatGiftEntity.gm)) {
                                // gm: "<width>-...:<points separated by ','>"
                                val split = chatGiftEntity.gm.split(":")
                                path = split[1].split(",")
                                val p_s = split[0].split("-")
                                p = p_s[0].toInt()
                            } else {
                                post { visibility = View.INVISIBLE }
                                isDisplay = true
                                continue
                            }
                            // After the last point the view stays as drawn for gcple milliseconds,
                            // then it is hidden and the next entry is allowed.
                            display(p, path, chatGiftEntity.gdid, chatGiftEntity.gintvl) {
                                postDelayed({
                                    visibility = View.INVISIBLE
                                    isDisplay = true
                                }, chatGiftEntity.gcple)
                            }
                        } catch (e: Exception) {
                            Log.e("ssss", e.message)
                            post { visibility = View.INVISIBLE }
                            isDisplay = true
                        }
                    }
                }
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Copies the list under the lock so the UI thread iterates a snapshot while the timer
            // thread keeps adding points.
            val positions = synchronized(toDrawGraffitiPositions) { ArrayList(toDrawGraffitiPositions) }
            for (i in 0 until positions.size) {
                val graffitiPosition = positions[i]
                val bitmap = GraffitiObject.giftMap.get(graffitiPosition.giftId)
                if (bitmap != null) {
                    // Centres the bitmap on the point: a 40x40 bitmap at (200,400) is drawn from
                    // (180,380).
                    canvas.drawBitmap(bitmap, graffitiPosition.x.toFloat() - bitmap.width / 2, graffitiPosition.y.toFloat() - bitmap.height / 2, null)
                } else {
                    Log.e("ssss", "bitmap == null")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Volatile
    var isDisplay = true
    /**
     * Reveals path one point every period milliseconds, scaled from originWidth to this view's
     * width, and calls finishCallback when done. goodId is the gift used for points that carry no
     * id of their own.
     */
    fun display(originWidth: Int, path: List<String>, goodId: Int, period: Long, finishCallback: (() -> Unit)? = null) {
        post {
            visibility = if (openGift && orientation == Configuration.ORIENTATION_PORTRAIT) View.VISIBLE else View.INVISIBLE
            requestLayout()
        }
        // Example: an originWidth of 540 and a view 1080 px wide give a scale of 2, so point
        // "100-200" is drawn at (200,400).
        val scale = width.toFloat() / originWidth
        // Emits path.size+1 ticks, the first one immediately. The extra final tick draws nothing
        // and only holds the last point for one more period before onComplete. The default Rx
        // interval scheduler runs these callbacks off the UI thread, hence postInvalidate.
        Observable.intervalRange(0, path.size.toLong() + 1, 0, period, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {
                        // Clears the points without invalidating, so the last frame stays visible
                        // until the delayed hide.
                        synchronized(toDrawGraffitiPositions) { toDrawGraffitiPositions.clear() }
                        finishCallback?.invoke()
                    }

                    override fun onSubscribe(d: Disposable) {
                        drawDisposable = d
                    }

                    override fun onNext(t: Long) {
                        if (t != path.size.toLong()) {
                            val pos = path[t.toInt()].split("-")
                            val picId = when (pos.size) {
                                2 -> goodId
                                // A point "x-y" uses goodId, a point "x-y-id" uses its own gift
                                // id, and any other shape is skipped without drawing.
                                3 -> pos[2].toInt()
                                else -> return
                            }
                            val x = (pos[0].toInt() * scale).toInt()
                            val y = (pos[1].toInt() * scale).toInt()
                            synchronized(toDrawGraffitiPositions) { toDrawGraffitiPositions.add(GraffitiPosition(x, y, "", picId, 0, 0)) }
                            postInvalidate()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    fun destroyView() {
        super.onDetachedFromWindow()
        // Disposing ends the current run before onComplete, so its finish callback never fires.
        drawDisposable?.dispose()
        synchronized(toDrawGraffitiPositions) { toDrawGraffitiPositions.clear() }
        linkedBlockingQueue.clear()
        isStart = false
        worker?.interrupt()
        Log.e("ssss", "destroyView ${GraffitiObject.giftMap.size()}")
        // This also empties the cache that GraffitiDrawView shares.
        GraffitiObject.giftMap.evictAll()

    }

    fun toNextRoom() {
        // The worker takes no further entry until something sets isDisplay back to true, such as a
        // finish callback still pending.
        isDisplay = false
        linkedBlockingQueue.clear()
        synchronized(toDrawGraffitiPositions) { toDrawGraffitiPositions.clear() }
    }
}
