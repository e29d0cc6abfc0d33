/*
 * Shows cover-wall images in the user center with 5dp rounded corners. It marks one checked row
 * the same way as the dialog adapter: markChecked stores the position and rebinds all rows.
 */
package com.valvivio.video.adapter.recycler

import android.view.View
import android.widget.ImageView

import com.ccvideo.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvivio.video.adapter_new.MyBaseQuickAdapter
import com.valvivio.video.bean.CoverWall
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.Utils

class CoverWallUserCenterAdapter(data: MutableList<CoverWall>) : MyBaseQuickAdapter<CoverWall, BaseViewHolder>(R.layout.item_coverwall_img, data) {
    // Position of the checked cover, -1 when none is checked
    var checkedPosition = -1
        private set
    override fun convert(helper: BaseViewHolder, item: CoverWall) {
        val url: String? = item.cover
        // A null cover skips the image load for that row.
        if (url != null) {
            // Dp2Px turns 5dp into pixels for the current screen density before it is passed as
            // the corner radius.
            GlideUtil.loadRoundedCornersAndCenterCrop(helper.getView<ImageView>(R.id.img), Utils.Dp2Px(context, 5f), url)
        }
        // adapterPosition is compared with the stored index, so only the row at checkedPosition
        // shows the check view.
        if (helper.adapterPosition == checkedPosition) {
            helper.getView<View>(R.id.ckView).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.ckView).visibility = View.INVISIBLE
        }
    }

    fun markChecked(position: Int) {
        this.checkedPosition = position
        // A full rebind clears the marker from whichever row held it before.
        notifyDataSetChanged()
    }
}
