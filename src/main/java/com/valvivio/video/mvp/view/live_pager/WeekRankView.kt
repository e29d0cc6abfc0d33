/*
 * Shows a collapsible weekly gift-ranking panel for one named user on a live page. requestWeekApi
 * fetches the weekly entries, keeps the first one whose type is 1, and passes it to refreshWeekUI.
 * refreshWeekUI fills in the score, rank and gaps, or asks removeWeekListener to drop the panel.
 * changeSmall and changeBig switch between a collapsed icon and the expanded content, and the host
 * supplies the click handlers for both. The refresh icon reuses the name stored by the last
 * non-null request, so it does nothing until requestWeekApi has run with a name.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.video.GiftWeeklyEntity
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.net.ApiHelper

import kotlinx.android.synthetic.main.view_rank_week.view.*

/**
 * 说明: 周榜
 */
class WeekRankView(context: Context) : FrameLayout(context), LivePagerInterface {

    // Called only from refreshWeekUI when there is no entry or the entry is not flagged for
    // display; if it is unset, the panel simply stays as it is.
    var removeWeekListener: RemoveWeekListener? = null

    // Holds the last non-null name given to requestWeekApi; the refresh icon re-requests with it
    // and stays inert while it is null.
    var name: String? = null

    interface RemoveWeekListener {
        fun removeWeek()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rank_week, this)
        refresh_image.setOnClickListener {
            name?.let { it1 -> requestWeekApi(it1) }
        }
    }

    override fun getType(): String = ""

    // changeSmall and changeBig set the same three views to opposite states, so after either call
    // exactly one of small_image and change_image is visible.
    override fun changeSmall() {
        week_content.visibility = View.GONE
        small_image.visibility = View.VISIBLE
        change_image.visibility = View.GONE
    }

    override fun changeBig() {
        week_content.visibility = View.VISIBLE
        small_image.visibility = View.GONE
        change_image.visibility = View.VISIBLE
    }

    override fun setBigImageClick(onClick: OnClickListener) {
        change_image.setOnClickListener(onClick)
    }

    override fun setSmallImageClick(onClick: OnClickListener) {
        small_image.setOnClickListener(onClick)
    }

    fun requestWeekApi(name: String?) {
        // A null name returns before this.name is overwritten, so the refresh icon keeps using the
        // previous name.
        name ?: return
        this.name = name
        ApiHelper.getGiftWeekly(this, name, object : LotusCallback<List<GiftWeeklyEntity>>() {
            override fun onSuccess(response: Response<List<GiftWeeklyEntity>>?) {
                // A null response or body makes this callback do nothing, so no removal is
                // triggered; an empty list instead reaches refreshWeekUI as null and removes the
                // panel.
                val result: List<GiftWeeklyEntity>? = response?.body() as List<GiftWeeklyEntity>?
                result?.let {
                    // A non-empty list with no entry of type 1 also gives null here, which leads
                    // to removeWeek.
                    refreshWeekUI(it.filter { it.type == 1 }.firstOrNull(), name)
                }
            }
        })
    }

    // Covers the same rank rows as refreshRankUI plus the title, gift count and gift icon.
    fun refresh(visibility: Int) {
        title_text.visibility = visibility
        gift_number_text.visibility = visibility
        gift_image.visibility = visibility
        current_number_text.visibility = visibility
        from_first_text.visibility = visibility
        from_previous_text.visibility = visibility
        to_next_text.visibility = visibility
        current_number.visibility = visibility
        from_first.visibility = visibility
        from_previous.visibility = visibility
        to_next.visibility = visibility
    }

    fun refreshRankUI(visibility: Int) {
        current_number_text.visibility = visibility
        from_first_text.visibility = visibility
        from_previous_text.visibility = visibility
        to_next_text.visibility = visibility
        current_number.visibility = visibility
        from_first.visibility = visibility
        from_previous.visibility = visibility
        to_next.visibility = visibility
    }

    fun refreshWeekUI(result: GiftWeeklyEntity?, name: String) {
        if (result != null && result.isDisplay) {
            // A score of 0 hides the rank rows and shows a message instead, with different text
            // when name matches the logged-in user's name. The fields below are still written in
            // both branches, so the gift count shows 0 through number_count.
            if (result.rankScore == 0) {
                refreshRankUI(View.GONE)
                no_rank_text.visibility = View.VISIBLE
                if (TextUtils.equals(name, YZBApplication.getUser_2().name)) {
                    no_rank_text.setText(R.string.not_in_tank_list)
                } else {
                    no_rank_text.setText(R.string.recorder_not_in_rank)
                }
            } else {
                no_rank_text.visibility = View.GONE
                refreshRankUI(View.VISIBLE)
            }
            // Values are set even while the rank rows are hidden, so the rows show current data if
            // they are made visible later.
            GlideUtil.load(gift_image, result.giftIcon)
            gift_number_text.text = context.getString(R.string.number_count, result.rankScore)
            current_number_text.text = result.currentRank.toString()
            from_first_text.text = context.getString(R.string.number_count, result.compareFirst)
            from_previous_text.text = context.getString(R.string.number_count, result.comparePrev)
            to_next_text.text = context.getString(R.string.number_count, result.compareNext)
        } else {
            this.removeWeekListener?.removeWeek()
        }
    }

}
