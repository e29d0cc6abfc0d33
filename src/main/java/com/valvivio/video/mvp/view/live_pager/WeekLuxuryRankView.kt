/*
 * Shows a weekly gift-ranking card for a named user in the live pager. requestWeekApi stores the
 * name, fetches the weekly list through ApiHelper and hands the first entry of type 2 to
 * refreshWeekUI. refreshWeekUI either asks removeWeekListener to drop the page or fills in the
 * gift icon, score and rank gaps. The refresh image repeats the request with the stored name, so
 * it acts only after requestWeekApi has run once with a name. changeSmall and changeBig swap
 * between the full content and a small image, whose clicks are wired through setBigImageClick and
 * setSmallImageClick.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.video.GiftWeeklyEntity
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.net.ApiHelper

class WeekLuxuryRankView : FrameLayout, LivePagerInterface {
    interface RemoveWeekListener {
        fun removeWeek()
    }

    /**
     * Name of the last requested user. It stays null until requestWeekApi receives a non-null
     * name, and while it is null the refresh click does nothing.
     */
    var name: String? = null
    var removeWeekListener: RemoveWeekListener? = null
    override fun getType(): String {
        return ""
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_luxury_rank_week, this)
        findViewById<View>(R.id.luxury_refresh_image).setOnClickListener(OnClickListener { v: View? -> if (name != null) requestWeekApi(name ?: "") })
    }

    override fun changeSmall() {
        findViewById<View>(R.id.luxury_week_content).setVisibility(View.GONE)
        findViewById<View>(R.id.luxury_small_image).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.luxury_change_image).setVisibility(View.GONE)
    }

    override fun changeBig() {
        findViewById<View>(R.id.luxury_week_content).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.luxury_small_image).setVisibility(View.GONE)
        findViewById<View>(R.id.luxury_change_image).setVisibility(View.VISIBLE)
    }

    override fun setBigImageClick(onClick: OnClickListener) {
        findViewById<View>(R.id.luxury_change_image).setOnClickListener(onClick)
    }

    override fun setSmallImageClick(onClick: OnClickListener) {
        findViewById<View>(R.id.luxury_small_image).setOnClickListener(onClick)
    }

    /**
     * A null name returns before the stored name is overwritten, so the previous name stays in use
     * for the refresh button.
     */
    fun requestWeekApi(name: String?) {
        if (name == null) {
            return
        }
        this.name = name

        // Only onSuccess is handled. A null response or a null body leaves the card as it was.
        ApiHelper.getGiftWeekly(this, name, object : LotusCallback<List<GiftWeeklyEntity>>() {
            override fun onSuccess(response: Response<List<GiftWeeklyEntity>>?) {
                val result = response?.body()
                if (result != null) {
                    // Keeps only entries whose type is 2. On an empty result getOrNull(0) gives
                    // null, which refreshWeekUI treats as a request to remove the page.
                    val weekRankBeen = result.filter { weeklyRankBean: GiftWeeklyEntity -> weeklyRankBean.type == 2 }
                    refreshWeekUI(weekRankBeen.getOrNull(0), name)
                }
            }
        })
    }

    /**
     * Applies one visibility to the title, gift number, gift image and all four rank rows.
     * refreshRankUI, by contrast, covers only the rank rows.
     */
    fun refresh(visibility: Int) {
        findViewById<View>(R.id.luxury_title_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_gift_number_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_gift_image).setVisibility(visibility)
        findViewById<View>(R.id.luxury_current_number_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_first_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_previous_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_to_next_text).setVisibility(visibility)

        findViewById<View>(R.id.luxury_current_number).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_first).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_previous).setVisibility(visibility)
        findViewById<View>(R.id.luxury_to_next).setVisibility(visibility)
    }

    fun refreshWeekUI(result: GiftWeeklyEntity?, name: String) {
        // A missing entry, or one with isDisplay false, hands control to removeWeekListener and
        // leaves every view untouched.
        if (result == null || !result.isDisplay) {
            removeWeekListener?.removeWeek()
            return
        }
        // A score of 0 hides the rank rows and shows the no-rank text. The message differs
        // depending on whether name equals the name from YZBApplication.getUser_2().
        if (result.rankScore == 0) {
            refreshRankUI(View.GONE)
            findViewById<View>(R.id.luxury_no_rank_text).setVisibility(View.VISIBLE)
            if (TextUtils.equals(name, YZBApplication.getUser_2().getName())) {
                (findViewById<View?>(R.id.luxury_no_rank_text) as TextView).setText(R.string.not_in_tank_list)
            } else {
                (findViewById<View?>(R.id.luxury_no_rank_text) as TextView).setText(R.string.recorder_not_in_rank)
            }
        } else {
            findViewById<View>(R.id.luxury_no_rank_text).setVisibility(View.GONE)
            refreshRankUI(View.VISIBLE)
        }
        // The icon and all number texts are filled in both branches, so the hidden rows still hold
        // the latest values.
        GlideUtil.load(findViewById<AppCompatImageView>(R.id.luxury_gift_image), result.giftIcon)
        (findViewById<View?>(R.id.luxury_gift_number_text) as TextView).setText(context.getString(R.string.number_count, result.rankScore))
        (findViewById<View?>(R.id.luxury_current_number_text) as TextView).setText(result.currentRank.toString())
        (findViewById<View?>(R.id.luxury_from_first_text) as TextView).setText(context.getString(R.string.number_count, result.compareFirst))
        (findViewById<View?>(R.id.luxury_from_previous_text) as TextView).setText(context.getString(R.string.number_count, result.comparePrev))
        (findViewById<View?>(R.id.luxury_to_next_text) as TextView).setText(context.getString(R.string.number_count, result.compareNext))
    }

    /**
     * Toggles the four rank labels and their values together. refreshWeekUI uses it to hide them
     * when the score is 0 and to show them otherwise.
     */
    fun refreshRankUI(visibility: Int) {
        findViewById<View>(R.id.luxury_current_number_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_first_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_previous_text).setVisibility(visibility)
        findViewById<View>(R.id.luxury_to_next_text).setVisibility(visibility)

        findViewById<View>(R.id.luxury_current_number).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_first).setVisibility(visibility)
        findViewById<View>(R.id.luxury_from_previous).setVisibility(visibility)
        findViewById<View>(R.id.luxury_to_next).setVisibility(visibility)
    }
}
