package com.valvivio.video.adapter_new

import android.widget.ImageView
import android.view.View

import com.bumptech.glide.Glide
import com.ccvideo.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvivio.video.bean.TypeImageInfo

/**
 * 更换头像 时的 adapter
 */
class ChangeAvatarAdapterNew(data: List<TypeImageInfo>) : MyBaseQuickAdapter<TypeImageInfo, BaseViewHolder>(R.layout.change_avatar_item, data) {

    var checkedId = -1
        private set

    /**
     * 设置选中
     */
    fun toggleChecked(id: Int) {
        // Choosing the selected id again clears it. -1 means nothing is selected. Example: with checkedId
        // 5, toggleChecked(5) gives -1 and toggleChecked(3) gives 3.
        checkedId = if (checkedId == id) -1 else id
        notifyDataSetChanged()
    }

    /**
     * 当选择新的图片时
     * 清空选中状态
     */
    fun clearChecked() {
        checkedId = -1
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TypeImageInfo) {
        Glide.with(helper.getView<ImageView>(R.id.image).context).load(item.avatarUrl).into(helper.getView<ImageView>(R.id.image))
        // Only the item whose id equals checkedId shows the check mark.
        if (item.id == checkedId) {
            helper.getView<View>(R.id.check).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.check).visibility = View.GONE
        }
    }
}
