/*
 * Hosts the graffiti gift panel: a GraffitiDrawView, delete, revoke and close buttons, and a tip
 * line. The draw view reports its point list through onPointsChanged, and that list drives
 * totalCost, the button states and the tip. Revoke trims that same list and then invalidates the
 * draw view. setMaxCount passes the drawing limits down to the draw view.
 */
package com.valvivio.video.mvp.view.graffiti

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ccvideo.R
import com.valvivio.video.mvp.HtmlUtils
import com.valvivio.video.utils.rxjava.RxView

/**
 *
 * @description 描述:涂鸦
 */
class GraffitiView : LinearLayout {

    /**
     * Unit word appended to the cost summary; it starts as the coin string and is switched by
     * setCostAndType.
     */
    lateinit var costString: String
    var min =10
    var max =100
    var cost = 0
    var clickListener: View.OnClickListener? = null
    /**
     * Holds the same list instance passed to onPointsChanged, not a copy.
     */
    var list: ArrayList<GraffitiPosition> = arrayListOf()
    /**
     * Sum of cost over list; it is recomputed on every points change and decreased by revoke.
     */
    var totalCost: Int = 0

    val graffitiDrawViewHeight: Int
        get() = findViewById<GraffitiDrawView>(R.id.graffitiDrawView)!!.height

    val drawWidth: Int
        get() = findViewById<GraffitiDrawView>(R.id.graffitiDrawView).width

    val drawHeight: Int
        get() = findViewById<GraffitiDrawView>(R.id.graffitiDrawView).height

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?=null, defStyleAttr: Int=0): super(context, attributeSet, defStyleAttr){
        costString = context.resources.getString(R.string.default_coin_amount_get)
        val tip1 = context.resources.getString(R.string.already_drawn)
        val tip2 = context.resources.getString(R.string.need_to_spend)

        isClickable = true
        View.inflate(context, R.layout.view_graffiti_gift, this)
        this.apply {
            RxView.clicks(findViewById<ImageView>(R.id.graffiti_delete)!!).subscribe {
                resetGraffitiView()
            }

            // Undo removes the last stroke, meaning the trailing run of points that share the
            // final point's drawId.
            findViewById<ImageView>(R.id.graffiti_revoke)!!.setOnClickListener {
                if (list.size>0){
                    val drawId = list[list.size - 1].drawId
                    // Remove the trailing run of points that belong to the last stroke
                    for (i in list.size - 1 downTo 0) {
                        // Example: drawIds 1,1,2,2,2 remove the three 2s and stop at index 1,
                        // leaving two points; walking down from the end keeps the removeAt indices
                        // valid.
                        if (drawId != list[i].drawId) {
                            break
                        }
                        totalCost -= list[i].cost
                        list.removeAt(i)
                    }

                    findViewById<GraffitiDrawView>(R.id.graffitiDrawView)!!.invalidate()

                    // The cost summary needs at least 10 points; below that, the icon and the
                    // minimum tip formatted with min come back.
                    if (list.size >= 10) {
                        findViewById<TextView>(R.id.ivIcon).visibility = View.GONE
                        findViewById<TextView>(R.id.tvTip).text = HtmlUtils.fromHtml(tip1 + "<font color='#FF5382'>" + list.size + "</font>" + tip2 + "<font color='#FF5382'>" + totalCost + "</font>" + costString)
                    } else {
                        findViewById<TextView>(R.id.ivIcon).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTip).text = context.getString(R.string.draw_at_least_10_to_send,min)
                    }
                    // With nothing left, delete and revoke are disabled until the next points
                    // change enables them.
                    if (list.size == 0) {
                        findViewById<ImageView>(R.id.graffiti_delete).isEnabled = false
                        findViewById<ImageView>(R.id.graffiti_revoke).isEnabled = false
                    }
                }

            }

            findViewById<ImageView>(R.id.graffiti_close).setOnClickListener {
                clickListener?.onClick(it)
            }


            // Recomputes totalCost from scratch over the reported points; for example, costs 5, 5
            // and 10 give 20.
            findViewById<GraffitiDrawView>(R.id.graffitiDrawView).onPointsChanged = { points ->
                this.list = points!!
                totalCost = 0
                for (graffitiPosition in points) {
                    totalCost += graffitiPosition.cost
                }
                val size = points.size
                if (list.size > 0) {
                    findViewById<ImageView>(R.id.graffiti_delete).isEnabled = true
                    findViewById<ImageView>(R.id.graffiti_revoke).isEnabled = true
                    if (size >= 10) {
                        findViewById<TextView>(R.id.ivIcon).visibility = View.GONE
                        findViewById<TextView>(R.id.tvTip).text = HtmlUtils.fromHtml(tip1 + "<font color='#FF5382'>" + size + "</font>" + tip2 + "<font color='#FF5382'>" + totalCost + "</font>" + costString)
                    }
                } else {
                    findViewById<ImageView>(R.id.graffiti_delete).isEnabled = false
                    findViewById<ImageView>(R.id.graffiti_revoke).isEnabled = false
                }
            }
        }
    }

    /**
     * Stores min and max, pushes max as maxCount and granularity to the draw view, and resets the
     * tip text to the minimum message.
     */
    fun setMaxCount(min:Int,max:Int,granularity: Int) {
        this.max =max
        this.min =min
        findViewById<TextView>(R.id.tvTip)!!.text =context.getString(R.string.draw_at_least_10_to_send,min)
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView)!!.maxCount = max
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView)!!.granularity = granularity
    }

     /**
      * Clears the draw view and restores the icon and the minimum tip; list and totalCost are not
      * touched here.
      */
     fun resetGraffitiView() {
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView)!!.clear()
        findViewById<TextView>(R.id.ivIcon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTip).text = context.getString(R.string.draw_at_least_10_to_send,min)
    }

     fun setPicId(selectPic: String, selectGiftId: Int, cost: Int) {
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView)!!.setPicId(selectPic, selectGiftId, cost)
    }

     fun setCostAndType(cost: Int, type: Int) {
        this.cost = cost
        // Type 1 selects the coin string and any other type selects the diamonds string; the tip
        // picks it up at its next update.
        costString = if (type != 1) {
            context.resources.getString(R.string.diamonds)
        } else {
            context.resources.getString(R.string.default_coin_amount_get)
        }
    }
}
