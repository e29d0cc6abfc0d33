/*
 * A collapsible live-room panel that fetches ranking data for a named anniversary activity and
 * shows it. getRank stores the name and sends the request; on success refreshUi fills the texts,
 * loads the entrance image and sets a background picture. If the entity is missing or its isShow
 * flag is false, the panel calls removeActivityListener instead. changeSmall and changeBig switch
 * between the full content and the small entrance image, and callers supply the click handlers for
 * both. The refresh image reruns the request with the stored name, so it does nothing until
 * getRank has received a non-null name.
 */
package com.valvivio.video.mvp.view.live_pager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.RetInfoCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.bean.AnniversaryEntity
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.net.ApiConstant

class AnnualActivityView : FrameLayout, LivePagerInterface {
    /**
     * The last name passed to getRank; the refresh click reads it again.
     */
    var name: String? = null
    /**
     * Called when a response has no entity or the entity says not to show it.
     */
    var removeActivityListener: RemoveActivityListener? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_annual_activity, this)
        findViewById<ImageView>(R.id.refresh_image).setOnClickListener {
            name?.let { getRank(it) }
        }
    }

    override fun getType(): String {
        return ""
    }

    override fun changeSmall() {
        // Collapsed state: only the small entrance image stays visible, so setSmallImageClick's
        // handler is the only one the user can reach.
        findViewById<FrameLayout>(R.id.activity_content).visibility = View.GONE
        findViewById<ImageView>(R.id.small_image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.change_image).visibility = View.GONE
    }

    override fun changeBig() {
        findViewById<FrameLayout>(R.id.activity_content).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.small_image).visibility = View.GONE
        findViewById<ImageView>(R.id.change_image).visibility = View.VISIBLE
    }

    override fun setBigImageClick(onClick: OnClickListener) {
        findViewById<ImageView>(R.id.change_image).setOnClickListener(onClick)
    }

    override fun setSmallImageClick(onClick: OnClickListener) {
        findViewById<ImageView>(R.id.small_image).setOnClickListener(onClick)
    }

    /**
     * A null entity, which includes a failed or empty body, is treated the same as isShow being
     * false.
     */
    private fun refreshUi(entity: AnniversaryEntity?) {
        if (entity != null && entity.isShow) {
            val smallImage = findViewById<ImageView>(R.id.small_image)
            GlideUtil.load(smallImage, entity.entrance_pic)
            if (entity.detail != null) {
                findViewById<TextView>(R.id.current_desc_text).text = entity.detail.desc
                findViewById<TextView>(R.id.title_name).text = entity.name
                findViewById<TextView>(R.id.current_rank_text).text = entity.detail.current_rank.toString()
                // Each poll value is shown with the unit appended directly, so a current_poll of
                // 120 with unit "pts" shows "120pts".
                findViewById<TextView>(R.id.current_text).text = "" + entity.detail.current_poll + entity.detail.unit
                findViewById<TextView>(R.id.from_first_text).text = "" + entity.detail.poll_to_first + entity.detail.unit
                findViewById<TextView>(R.id.from_previous_text).text = "" + entity.detail.poll_to_before + entity.detail.unit
                findViewById<TextView>(R.id.to_next_text).text = "" + entity.detail.poll_to_after + entity.detail.unit
                // A rank of 0 counts as not ranked, so the rank rows are hidden and the no-data
                // text is shown instead.
                if (entity.detail.current_rank == 0) {
                    findViewById<LinearLayout>(R.id.rank_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.not_data_text).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.rank_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.not_data_text).visibility = View.GONE
                }
            } else {
                // When the detail is missing, the no-data text is shown, but the entrance image
                // and background still load.
                findViewById<LinearLayout>(R.id.rank_layout).visibility = View.GONE
                findViewById<TextView>(R.id.not_data_text).visibility = View.VISIBLE
            }
            // The spread picture is loaded as a bitmap so it can become the content frame's
            // background. onLoadCleared leaves the background that was already set.
            Glide.with(this)
             .asBitmap()
             .load(entity.spread_pic)
             .into<CustomTarget<Bitmap>>(
              object : CustomTarget<Bitmap>() {

                  override fun onLoadCleared(placeholder: Drawable?) {

                  }

                  override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                      findViewById<FrameLayout>(R.id.activity_content).background = BitmapDrawable(getResources(), resource)
                  }

              })
        } else {
            removeActivityListener?.removeActivity()
        }
    }

    fun getRank(name: String?) {
        // A null name returns early and keeps the previously stored name.
        name ?: return
        this.name = name
        // The request is tagged with this view, and the name is sent as a query parameter.
        OkGo.get<AnniversaryEntity>(ApiConstant.getGetLivingActivity())
                .params("name", name)
                .tag(this)
                .execute(object : RetInfoCallback<AnniversaryEntity>() {

                    override fun onSuccess(response: Response<AnniversaryEntity>?) {
                        val entity = response?.body()
                        // Only onSuccess is overridden, so on failure the panel stays as it was.
                        refreshUi(entity)
                    }

                })

    }

    interface RemoveActivityListener {

        fun removeActivity()
    }
}
