/*
 * Binds a LoadMoreBean as a clickable footer row in a MultiType list, and shows the extend-reply
 * string formatted with the item's count. A tap passes the row's adapter position to
 * onLoadMoreInterface. Because it is lateinit, it must be assigned before the first tap.
 */
package com.valvivio.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.bean.LoadMoreBean

import me.drakeet.multitype.ItemViewBinder

class LoadMoreAdapter : ItemViewBinder<LoadMoreBean, LoadMoreAdapter.ViewHolder>() {
    lateinit var onLoadMoreInterface: onLoadMore

    interface onLoadMore {
        fun onLoadMore(position: Int)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.valvivio_video_comment_footer_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LoadMoreBean) {
        // The position is read when the tap happens, so it follows later inserts and removals
        // above the row.
        holder.itemView.setOnClickListener { v: View? -> onLoadMoreInterface.onLoadMore(holder.adapterPosition) }
        (holder.itemView.findViewById<View>(R.id.comment_text) as TextView).text = holder.itemView.context.getString(R.string.extend_reply, item.count)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
