/*
 * Binds a list of VideoEntity rows into three row kinds, chosen by each entity's localType: banner
 * strips, one video category strip and regular video cards. onCreateViewHolder stores the parent's
 * context, and binding, the lazily built category adapter and banner clicks all read it, so a
 * holder must be created before any of them run. Banner rows spread the entity's banners over two
 * horizontal lists whose clicks open a web page through jumpToWeb. Category rows reuse one shared
 * VideoCategoryAdapter built from videoCategoryList, and taps on regular cards go to the listener.
 */
package com.valvivio.video.adapter_new

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.adapter.VideoCategoryAdapter
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.BannerInfoEntity
import com.valvivio.video.bean.TopicEntity
import com.valvivio.video.bean.video.VideoEntity
import com.valvivio.video.fragment.youshou.builder.VideoCategoryAdapterBuilder
import com.valvivio.video.fragment.youshou.holder.VideoCategoryViewHolder
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.WebViewIntentUtils

class YSRecommendAdapter(val data: MutableList<VideoEntity>, val listener: OnYSRecommendItemClickListener, val videoType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every onCreateViewHolder call; reading it before the first call throws because it is
     * lateinit.
     */
    private lateinit var context: Context

    /**
     * Source list handed to the category adapter when that adapter is first built.
     */
    val videoCategoryList: MutableList<TopicEntity> = ArrayList()

    /**
     * Built on first use, so it needs context to be set already; every category row gets this same
     * instance.
     */
    private val mVideoCategoryAdapter: VideoCategoryAdapter by lazy {
        VideoCategoryAdapterBuilder.buildVideoCategoryAdapter(context,videoCategoryList, 1)
    }

    /**
     * Views of a regular video card, looked up once per inflated row.
     */
    inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profile = itemView.findViewById<AppCompatImageView>(R.id.ys_recommend_profile)
        val pk = itemView.findViewById<AppCompatImageView>(R.id.ys_recommend_pk)
        val envelop = itemView.findViewById<AppCompatImageView>(R.id.ys_recommend_envelop)
        val label = itemView.findViewById<AppCompatTextView>(R.id.ys_recommend_label)
        val match = itemView.findViewById<AppCompatTextView>(R.id.ys_recommend_match)
        val pay = itemView.findViewById<AppCompatImageView>(R.id.ys_recommend_pay)
        val nickname = itemView.findViewById<AppCompatTextView>(R.id.ys_recommend_nick_name)
        val watcher = itemView.findViewById<AppCompatTextView>(R.id.ys_recommend_watcher)
        val living = itemView.findViewById<AppCompatImageView>(R.id.ys_recommend_living)
    }

    /**
     * Two horizontal lists for banners; the bottom one is hidden when there is only one banner.
     */
    inner class SpecialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topBanner = itemView.findViewById<RecyclerView>(R.id.top_banner)
        val bottomBanner = itemView.findViewById<RecyclerView>(R.id.bottom_banner)
    }

    companion object {
        const val ITEM_TYPE_BANNER = 1

        const val ITEM_TYPE_VIDEO_CATEGORY = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        this.context = context
        val inflater = LayoutInflater.from(context)
        // The view type is the entity's localType, so any value other than the two constants falls
        // back to a regular card.
        return when (viewType) {
            ITEM_TYPE_BANNER -> {
                val inflate = inflater.inflate(R.layout.item_fragment_recomend_in, parent, false)
                SpecialViewHolder(inflate)
            }
            ITEM_TYPE_VIDEO_CATEGORY -> {
                val inflate = inflater.inflate(R.layout.layout_video_category, parent, false)
                VideoCategoryViewHolder(inflate)
            }
            else -> {
                val inflate = inflater.inflate(R.layout.item_fragment_recomend, parent, false)
                NormalViewHolder(inflate)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].localType
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = data[position]
        // Each branch casts to the holder its view type produced in onCreateViewHolder; a mismatch
        // throws here for banners and regular cards, while the category branch skips binding
        // instead.
        if (getItemViewType(position) == ITEM_TYPE_BANNER) {
            val specialHolder = holder as SpecialViewHolder
            val size = video.banners.size
            // With no banners nothing is set, so a recycled holder keeps whatever it showed
            // before.
            if (size > 0) {
                specialHolder.bottomBanner.visibility = if (size == 1) View.GONE else View.VISIBLE
                specialHolder.topBanner.setHasFixedSize(true)
                specialHolder.topBanner.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                specialHolder.bottomBanner.setHasFixedSize(true)
                specialHolder.bottomBanner.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                if (size == 1) {
                    specialHolder.topBanner.adapter = YSBannerAdapter(video.banners) { jumpToWeb(it) }
                } else {
                    // Split the banners over two rows; the top row takes the extra one when the count is odd
                    val half = if (size % 2 == 0) size / 2 else size / 2 + 1
                    val topBanners = video.banners.subList(0, half)
                    val bottomBanners = video.banners.subList(half, size)
                    val topAdapter = YSBannerAdapter(topBanners) { jumpToWeb(it) }
                    val bottomAdapter = YSBannerAdapter(bottomBanners) { jumpToWeb(it) }
                    specialHolder.topBanner.adapter = topAdapter
                    specialHolder.bottomBanner.adapter = bottomAdapter
                }
            }
        } else if (getItemViewType(position) == ITEM_TYPE_VIDEO_CATEGORY) {
            val categoryViewHolder = holder as? VideoCategoryViewHolder
            // All category rows bind the same adapter, so they show the same videoCategoryList
            // content.
            categoryViewHolder?.initVideoCategoryData(mVideoCategoryAdapter)
        } else {
            val normalHolder = holder as NormalViewHolder

            // The listener is set again on each bind so a recycled view reports the entity now at
            // this position.
            holder.itemView.setOnClickListener {
                listener.videoItemClicked(video)
            }

            // Shown only when this video is waiting for a solo match and the app's solo mode is
            // active; both must hold.
            normalHolder.match.visibility = if (video.isIs_solo_waiting && YZBApplication.getApp().isSoloActive) View.VISIBLE else View.GONE
            GlideUtil.load(normalHolder.profile, video.thumb, R.mipmap.bg_item_list_ys)
            normalHolder.pk.visibility = if (video.is_pk) View.VISIBLE else View.GONE
            normalHolder.watcher.text = video.watch_count.toString()
            normalHolder.nickname.text = video.nickname

            // Both branches set the end drawable, because a recycled view could otherwise keep the
            // VIP badge of an earlier entity.
            if (video.vip == 1) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.floating_screen_newv)
                normalHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            } else {
                normalHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            // Any non-null rp_etime shows the envelope, whatever its value.
            normalHolder.envelop.visibility = if (video.rp_etime != null) View.VISIBLE else View.GONE
            normalHolder.label.visibility = if (video.recommend_name.isNullOrEmpty()) View.GONE else View.VISIBLE
            normalHolder.label.text = video.recommend_name
            // The label background depends on recommend_type: "2" and "3" each pick their own
            // image, and any other value, including null, gets the normal one.
            when (video.recommend_type) {
                "2" -> {
                    normalHolder.label.setBackgroundResource(R.mipmap.ys_hot_bg)
                }
                "3" -> {
                    normalHolder.label.setBackgroundResource(R.mipmap.ys_recomend_bg)
                }
                else -> {
                    normalHolder.label.setBackgroundResource(R.mipmap.ys_normal_bg)
                }
            }
            // Only a permission value of exactly 7 shows the pay icon.
            normalHolder.pay.visibility = if (video.permission == 7) View.VISIBLE else View.GONE
            // The GIF is loaded only for live entries; otherwise the view is hidden, so a stale
            // animation is not seen.
            if (video.living == 1) {
                normalHolder.living.visibility = View.VISIBLE
                Glide.with(context)
                        .asGif()
                        .load(R.drawable.ys_living_green_state_gif)
                        .into(normalHolder.living)
            } else {
                normalHolder.living.visibility = View.GONE
            }
        }

    }

    /**
     * Gets the tapped entity from a regular card; banner and category rows do not call it.
     */
    interface OnYSRecommendItemClickListener {
        fun videoItemClicked(video: VideoEntity)
    }

    /**
     * Opens the banner's page using its title, URL, type and share flag, with the context stored
     * at holder creation.
     */
    private fun jumpToWeb(banner: BannerInfoEntity) {
        WebViewIntentUtils.startWebViewProcess(context,
                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                        .withTitle(banner.title)
                        .withUrl(banner.webUrl)
                        .withType(banner.type)
                        .withShowShare(banner.isShare)
        )
    }
}
