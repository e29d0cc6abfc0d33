package com.valvivio.video.fragment.youshou.mine

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * “我的”页功能入口网格的间距：每格四周各留一半间距。
 */
class MineOptionItemDecoration(private val spacePx: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val space = if (spacePx > 0) spacePx else (parent.resources.displayMetrics.density * 10).toInt()
        outRect.left = space / 2
        outRect.right = space / 2
        outRect.top = space / 2
        outRect.bottom = space / 2
    }
}
