/*
 * Draws a gift count as bitmaps: a sign image followed by decimal digits, each picked from an
 * eleven-entry bitmap list where entries 0–9 are the digits and entry 10 is the sign. Callers fill
 * one of two digit lists with setStartList or setLastList, which split the number into digits
 * least significant first and schedule a redraw. onDraw uses the start and last flags to choose
 * between the start list, the final list, or a rolling frame of cycling digits shifted down by
 * mCurrentMoveHeight. The view's height is fixed to the digit bitmap height.
 */
package com.valvivio.video.mvp.view.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ccvideo.R

class NumberRollingView : View {
    //保持当前余数
    var index: Int = 0

    /**
     * Vertical offset added to each digit's top and bottom in rolling frames; nothing in this
     * class changes it.
     */
    var mCurrentMoveHeight: Int = 0
    /**
     * Read only when start is false: true draws integerList at rest, false draws the rolling
     * frame.
     */
    var last: Boolean = false
    var list = ArrayList<Bitmap>(11)
    /**
     * Digits of the start number, least significant first; entry 0 is drawn in the rightmost slot.
     */
    var destIntegerList = ArrayList<Int>()
    var integerList = ArrayList<Int>()
    var dstRect = Rect()
    /**
     * When true, onDraw draws destIntegerList and ignores last; no method here sets it.
     */
    var start = true
    var paint: Paint
    var nWidth: Int = 0
    var nHeight: Int = 0
    var xWidth: Int = 0
    var xHeight: Int = 0
    var srcRect: Rect? = null
    var h: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    init {
        val res = context.resources
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_0))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_1))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_2))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_3))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_4))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_5))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_6))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_7))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_8))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_9))
        list.add(BitmapFactory.decodeResource(res, R.mipmap.furong_room_gift_number_x))

        paint = Paint()

        nWidth = list[0].width
        nHeight = list[0].height

        xWidth = list[10].width
        xHeight = list[10].height

        // This one source rectangle, sized from digit 0, is used for every digit bitmap; the
        // sign is drawn whole.
        srcRect = Rect(0, 0, nWidth, nHeight)
        // Until setStartList is called, the view shows the sign followed by 1.
        destIntegerList.add(1)

        h = height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        try {
            dstRect.left = 0
            // The sign is bottom-aligned with the digits: with nHeight 40 and xHeight 24 it spans
            // rows 16 to 40.
            dstRect.top = nHeight - xHeight
            dstRect.right = xWidth
            dstRect.bottom = nHeight
            canvas.drawBitmap(list[10], null, dstRect, paint)
            if (start) {
                for (i in destIntegerList.indices) {
                    // Entry i goes to slot size-1-i after the sign, so 123, stored as [3,2,1],
                    // puts the 3 in the last slot and reads left to right.
                    dstRect.left = (destIntegerList.size - 1 - i) * nWidth + xWidth
                    dstRect.top = 0
                    dstRect.right = (destIntegerList.size - i) * nWidth + xWidth
                    dstRect.bottom = nHeight
                    canvas.drawBitmap(list[destIntegerList[i]], srcRect, dstRect, paint)
                }
            } else {
                if (last) {
                    for (i in integerList.indices) {
                        dstRect.top = 0
                        dstRect.left = (integerList.size - 1 - i) * nWidth + xWidth
                        dstRect.right = (integerList.size - i) * nWidth + xWidth
                        dstRect.bottom = nHeight
                        canvas.drawBitmap(list[integerList[i]], srcRect, dstRect, paint)
                    }
                } else {
                    for (i in integerList.indices) {
                        // index advances once per digit, not once per frame. From index 0 with
                        // three digits, a frame shows 3,2,1 left to right, and the next frame
                        // shows 6,5,4.
                        index++
                        if (index >= 10) {
                            index = 0
                        }
                        dstRect.left = (integerList.size - 1 - i) * nWidth + xWidth
                        dstRect.right = (integerList.size - i) * nWidth + xWidth
                        dstRect.top = mCurrentMoveHeight + h
                        dstRect.bottom = mCurrentMoveHeight + nHeight + h
                        canvas.drawBitmap(list[index], srcRect, dstRect, paint)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent's spec unchanged; height is forced to exactly one digit bitmap
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY))
    }

    /**
     * Appends number % 10, then recurses on number / 10 until one digit remains, so 205 appends 5,
     * 0, 2 and 0 appends just 0. It never clears the list, so callers clear it first.
     */
    private fun getStartIntegerList(number: Int) {
        if (number < 10) {
            destIntegerList.add(number)
        } else {
            destIntegerList.add(number % 10)
            getStartIntegerList(number / 10)
        }
    }

    fun setLastList(number: Int) {
        integerList.clear()
        getLastIntegerList(number)
        // Only schedules a redraw without touching start or last, so this list appears only while
        // start is false and last is true.
        postInvalidate()
    }

    fun setStartList(number: Int) {
        destIntegerList.clear()
        getStartIntegerList(number)
        // The new digits appear only while start is true.
        postInvalidate()
    }


    /**
     * Same digit split as getStartIntegerList, but it fills integerList.
     */
    private fun getLastIntegerList(number: Int) {
        if (number < 10) {
            integerList.add(number)
        } else {
            integerList.add(number % 10)
            getLastIntegerList(number / 10)
        }
    }

    fun onRelease() {

    }
}
