/*
 * Plain holder wrapping an inflated row view, shared by these adapters.
 */
package com.valvivio.video.mvp.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
}
