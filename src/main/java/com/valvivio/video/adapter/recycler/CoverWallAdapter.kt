/*
 * Binds cover-wall items in an editable grid. Type 0 shows the cover image, and other types show
 * the add layout. Each row also shows its audit state and whether it can be deleted.
 */
package com.valvivio.video.adapter.recycler

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ccvideo.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.common.util.Logger
import com.valvivio.video.adapter_new.MyBaseQuickAdapter
import com.valvivio.video.bean.CoverWall

class CoverWallAdapter(data: MutableList<CoverWall>) : MyBaseQuickAdapter<CoverWall, BaseViewHolder>(R.layout.item_tpye_img_coverwall, data) {
    override fun convert(helper: BaseViewHolder, item: CoverWall) {
        if (item.type == 0) {
            var url: String? = item.cover
            // Covers without "http" are treated as local files and loaded through the file scheme.
            if (url != null && !url.contains("http")) {
                url = "file://" + url
            }
            Logger.e("CoverWallAdapter", "url=" + url)
            helper.getView<View>(R.id.layout).visibility = View.VISIBLE
            helper.getView<View>(R.id.add_layout).visibility = View.GONE
            Glide.with(helper.getView<ImageView>(R.id.img).context)
                    .load(url)
                    .into(helper.getView<ImageView>(R.id.img))
        } else {
            helper.getView<View>(R.id.layout).visibility = View.GONE
            helper.getView<View>(R.id.add_layout).visibility = View.VISIBLE
        }
        // Reset to visible on every bind, because recycled holders may carry the GONE state from
        // an approved row.
        helper.getView<View>(com.hbb20.R.id.info).visibility = View.VISIBLE
        // Status 0 shows the head_type_in text without delete. Status 1 hides the text and allows
        // delete. Any other value shows head_type_no and allows delete.
        when (item.auditStatus) {
            0 -> {
                helper.setText(com.hbb20.R.id.info, context.getString(R.string.head_type_in))
                helper.getView<View>(R.id.delete).visibility = View.GONE
            }
            1 -> {
                helper.getView<View>(com.hbb20.R.id.info).visibility = View.GONE
                helper.getView<View>(R.id.delete).visibility = View.VISIBLE
            }
            else -> {
                helper.setText(com.hbb20.R.id.info, context.getString(R.string.head_type_no))
                helper.getView<View>(R.id.delete).visibility = View.VISIBLE
            }
        }
        // Checked after the status branch, so an active cover never shows delete. For example,
        // status 2 with active set shows head_type_no and no delete button.
        if (item.active) {
            helper.getView<View>(R.id.delete).visibility = View.GONE
        }
    }

    /**
     * True when any entry has type 1, and false for an empty list.
     */
    fun noAddInfo(): Boolean {
        for (i in 0 until data.size) {
            val wall = data[i]
            if (wall != null && wall.type == 1) return true
        }
        return false
    }
}
