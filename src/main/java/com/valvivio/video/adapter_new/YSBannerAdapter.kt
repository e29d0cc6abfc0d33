/*
 * Binds a fixed list of banners to image rows, loading each thumb with ys_banner as the fallback
 * resource. A tap passes that row's banner to callback.
 */
package com.valvivio.video.adapter_new

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.bean.BannerInfoEntity
import com.valvivio.video.mvp.util.glide.GlideUtil

class YSBannerAdapter(val banners: List<BannerInfoEntity>, val callback: (banner: BannerInfoEntity) -> Unit) :
    RecyclerView.Adapter<YSBannerAdapter.YSBannerViewHolder>() {

    /**
     * Set in onCreateViewHolder before it is used for inflation; reading it before any holder
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YSBannerViewHolder {
        this.context = parent.context
        return YSBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ys_banner_adapter, parent, false))
    }

    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(holder: YSBannerViewHolder, position: Int) {
        val banner = banners[position]
        // The listener is set again on every bind, so a recycled holder reports the banner for its
        // current position.
        holder.itemView.setOnClickListener {
            callback.invoke(banner)
        }
        GlideUtil.load(holder.image, banner.thumb, R.mipmap.ys_banner)
    }

    inner class YSBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView = itemView.findViewById(R.id.item_banner_image_view)
    }
}
