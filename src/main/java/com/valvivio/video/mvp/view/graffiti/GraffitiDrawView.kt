/*
 * Lets the user draw a graffiti by dragging. Each drag adds points spaced at least granularity
 * pixels apart, up to maxCount in all. Each point is tagged with the current gift picture, id and
 * cost and with a stroke number. Every added point and every clear hands the live positions list
 * to onPointsChanged. onDraw paints each point with its gift bitmap from the shared GraffitiObject
 * cache, and setPicId picks the gift used for later points.
 */
package com.valvivio.video.mvp.view.graffiti

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valvivio.video.utils.SingleToast

class GraffitiDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var onPointsChanged: ((list: ArrayList<GraffitiPosition>) -> Unit)? = null
    var selectGiftId=0
    var currentPic: String = ""
    /**
     * Also caches the gift bitmap under its id when none is cached yet. The load is asynchronous,
     * so points drawn before it arrives stay invisible until a later redraw.
     */
    fun setPicId(pic: String, selectGiftId: Int, cost: Int) {
        currentPic = pic
        this.selectGiftId = selectGiftId
        this.cost = cost
        Glide.with(context).asBitmap().load(pic).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (GraffitiObject.giftMap.get(selectGiftId)==null){
                    GraffitiObject.giftMap.put(selectGiftId, resource)
                }
            }
        })
    }

    val paint = Paint()
    private var positions = ArrayList<GraffitiPosition>()
    /**
     * Stroke number, raised on each ACTION_DOWN so that all points of one drag share it.
     */
    private var drawId = 0
    fun clear() {
        // Makes the next onDraw wipe the canvas instead of drawing points.
        cleared = true
        positions.clear()
        invalidate()
        onPointsChanged?.invoke(positions)
    }

    private var cleared = false

    /**
     * Last accepted point. It is not reset between strokes, so the first point of a new stroke is
     * measured from the end of the previous one.
     */
    private var lastX = 0
    private var lastY = 0
    var maxCount = 100
    var granularity = 50
    var cost = 0
    var drawHeight: Int = 0
    var drawWidth: Int = 0
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                drawId++
                if (positions.size >= maxCount) {
                    SingleToast.show(context, "涂鸦最多发送${maxCount}个，超出最大限制")
                }
                // Returning true on down keeps the move events of the drag coming to this view.
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Both x and y are bounds-checked against the view.
                if (y in 1 until height && x in 0 until width) {
                    // Example: a last point of (100,100) and a touch at (130,140) give a distance
                    // of 50, which meets the default granularity of 50, so the point is added.
                    val lengthSqrt = Math.sqrt(((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY)).toDouble())
                    if (lengthSqrt >= granularity && positions.size < maxCount) {
                        positions.add(GraffitiPosition(x, y, currentPic, selectGiftId, cost, drawId))
                        invalidate()
                        onPointsChanged?.invoke(positions)
                        lastX = x
                        lastY = y
                    }
                }
                true
            }
            else -> {
                true
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (cleared) {
            paint.color = Color.TRANSPARENT
            // CLEAR mode erases whatever the rect covers, inside a saved layer that is restored
            // afterwards.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            //设置区域
            val layerId = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            //绘制清除区域
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
            canvas.restoreToCount(layerId)
            cleared = false
        } else {
            if (positions.size >= maxCount) {
                Toast.makeText(context, "涂鸦最多发送${maxCount}个，超出最大限制", Toast.LENGTH_SHORT).show()
            }
            for (graffitiPosition in positions) {
                val bitmap = GraffitiObject.giftMap.get(graffitiPosition.giftId)
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, graffitiPosition.x.toFloat() - bitmap.width / 2, graffitiPosition.y.toFloat() - bitmap.height / 2, null)
                }
            }
        }
    }


}
