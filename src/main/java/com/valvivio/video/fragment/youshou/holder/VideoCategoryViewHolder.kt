package com.valvivio.video.fragment.youshou.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.adapter.VideoCategoryAdapter

/**
 * 列表中的横向分类标签条（layout_video_category）。
 */
class VideoCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val categoryRecyclerView: RecyclerView = itemView.findViewById(R.id.lv_video_category)

    init {
        categoryRecyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        categoryRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * 每次绑定都重新挂上适配器，让它按最新的分类列表刷新
     */
    fun initVideoCategoryData(adapter: VideoCategoryAdapter) {
        categoryRecyclerView.adapter = adapter
    }
}
