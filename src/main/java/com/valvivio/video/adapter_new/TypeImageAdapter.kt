/*
 * Shows TypeImageInfo items as tiles: type 0 loads its avatarUrl with Glide, and any other type
 * shows the add layout instead. One selected id, checkedId, controls the check mark and, together
 * with auditStatus, whether the delete view shows. toggleChecked and clearChecked change that id
 * and then redraw every row, so convert reads the new selection on each bind.
 */
package com.valvivio.video.adapter_new

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ccvideo.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.common.util.Logger
import com.valvivio.video.bean.TypeImageInfo

class TypeImageAdapter(data: MutableList<TypeImageInfo>) :
    MyBaseQuickAdapter<TypeImageInfo, BaseViewHolder>(R.layout.item_tpye_img, data) {

    /**
     * Id of the selected item, or -1 when none is selected; only toggleChecked and clearChecked change it.
     */
    var checkedId: Int = -1
        private set

    /**
     * Returns true as soon as any item has type 1, which convert draws as the add tile; an empty
     * list returns false.
     */
    fun noAddInfo(): Boolean {
        for (x in 0 until data.size) {
            val info = data[x]
            if (info != null && info.type == 1) {
                return true
            }
        }
        return false
    }

    fun clearChecked() {
        checkedId = -1
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TypeImageInfo) {
        Logger.e("TypeImageAdapter", "type=" + item)
        if (item.type == 0) {
            var url = item.avatarUrl
            // A null url is passed to Glide unchanged.
            if (url != null) {
                url = if (!url.contains("http")) "file://$url" else url
            }
            Logger.e("TypeImageAdapter", "url=$url");

            helper.getView<View>(R.id.layout).visibility = View.VISIBLE
            helper.getView<View>(R.id.add_layout).visibility = View.GONE
            Glide.with(helper.getView<ImageView>(R.id.img).context)
                .load(url).into(helper.getView<ImageView>(R.id.img))
        } else {
            helper.getView<View>(R.id.layout).visibility = View.GONE
            helper.getView<View>(R.id.add_layout).visibility = View.VISIBLE
        }

        // Both branches set visibility because recycled holders keep the state from their previous
        // item.
        if (item.id == checkedId) {
            helper.getView<View>(R.id.ck).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.ck).visibility = View.GONE
        }
        // The info label is made visible first because status 1 hides it, and a reused holder
        // would otherwise stay hidden.
        helper.getView<View>(R.id.info).visibility = View.VISIBLE
        // Status 0 shows the head_type_in text and no delete. Status 1 shows no text, and shows
        // delete unless the item is selected or active. Any other status shows head_type_no and
        // delete.
        when (item.auditStatus) {
            0 -> {
                helper.setText(
                    R.id.info,
                    context.getString(R.string.head_type_in)
                )
                helper.getView<View>(R.id.delete).visibility = View.GONE
            }
            1 -> {
                helper.getView<View>(R.id.info).visibility = View.GONE
                helper.getView<View>(R.id.delete).visibility =
                    if (item.id == checkedId || item.active) View.GONE else View.VISIBLE
            }
            else -> {
                helper.setText(R.id.info, context.getString(R.string.head_type_no));
                helper.getView<View>(R.id.delete).visibility = View.VISIBLE
            }
        }
    }

    fun toggleChecked(id: Int) {
        // Choosing the selected id again clears it, e.g. checkedId 5 then toggleChecked(5) gives -1.
        checkedId = if (this.checkedId == id) -1 else id
        notifyDataSetChanged()
    }
}
