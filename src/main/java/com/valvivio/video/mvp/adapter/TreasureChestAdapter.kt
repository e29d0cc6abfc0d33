/*
 * Shows treasure chest contents from the list field as rows of an icon and a name-with-count
 * label. A null list yields no rows.
 */
package com.valvivio.video.mvp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.mvp.bean.TreasureChestBean
import kotlinx.android.synthetic.main.treasure_chest_item.view.*

class TreasureChestAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list :List<TreasureChestBean>?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view=LayoutInflater.from(parent.context).inflate(R.layout.treasure_chest_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list?.get(position)?.run {
            // Glide.with(view) ties the load to the screen holding the view, and into() replaces
            // any load still pending on it.
            Glide.with(holder.itemView.image).load(icon).into(holder.itemView.image)
            // Name and count are joined by an asterisk, so name Gem with number 3 shows as Gem*3.
            holder.itemView.name.text="$name*$number"
        }
    }

    override fun getItemCount(): Int {
        return list?.size?:0
    }
}
