/*
 * Binds cover-wall entries in a dialog grid. Type 0 entries show their cover with rounded corners,
 * and any other type shows the add layout instead. One checked row is tracked in checkedPosition.
 * markChecked stores it and rebinds every row, so convert shows the check view on that row alone.
 * noAddInfo scans the list for a type 1 entry.
 */
package com.valvivio.video.adapter

import android.view.View
import android.widget.ImageView

import com.ccvideo.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.common.util.Logger
import com.valvivio.video.adapter_new.MyBaseQuickAdapter
import com.valvivio.video.bean.CoverWall
import com.valvivio.video.mvp.util.glide.GlideUtil

class CoverWallDialogAdapter(data: MutableList<CoverWall>) :
    MyBaseQuickAdapter<CoverWall, BaseViewHolder>(R.layout.item_tpye_img_coverwall_dialog, data) {
    // Position of the checked cover, -1 when none is checked
    var checkedPosition = -1
        private set
    override fun convert(helper: BaseViewHolder, item: CoverWall) {
        if (item.type == 0) {
            var url: String? = item.cover
            if (url != null && !url.contains("http")) {
                url = "file://$url"
            }
            Logger.e("CoverWallAdapter", "url=$url")

            helper.getView<View>(R.id.layout).visibility = View.VISIBLE
            helper.getView<View>(R.id.add_layout).visibility = View.GONE
            GlideUtil.loadRoundedCornersAndCenterCrop(helper.getView<ImageView>(R.id.img), 15, url!!)
        } else {
            helper.getView<View>(R.id.layout).visibility = View.GONE
            helper.getView<View>(R.id.add_layout).visibility = View.VISIBLE
        }
        // INVISIBLE rather than GONE keeps the check view's space, so checked and unchecked cells
        // keep the same layout.
        if (helper.adapterPosition == checkedPosition) {
            helper.getView<View>(R.id.ckView).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.ckView).visibility = View.INVISIBLE
        }
    }

    fun markChecked(position: Int) {
        this.checkedPosition = position
        // Every row is rebound so the previously checked row also drops its marker.
        notifyDataSetChanged()
    }

    /**
     * Returns true as soon as any entry has type 1, and false for an empty list.
     */
    fun noAddInfo(): Boolean {
        for (i in 0 until data.size) {
            val wall = data[i]
            if (wall != null && wall.type == 1) return true
        }
        return false
    }
}
