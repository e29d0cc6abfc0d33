/*
 * Binds video feed entries to rows showing the poster's avatar, like and reply counts, caption,
 * cover image and a follow button. Taps on a row's avatar, praise, comment, gift, share and follow
 * views all go to one shared onClickListener. That listener can find the row from the position
 * stored in the view tags.
 */
package com.valvivio.video.mvp.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.bean.FindEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.FlavorUtils
import kotlinx.android.synthetic.main.trends_video_item.view.*

class TrendsVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: List<FindEntity>? = null
    var onClickListener: View.OnClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The assertion holds because getItemCount reports 0 rows for a null list, so no row is
        // bound then.
        var data = list!![position]
        holder.itemView.run {
            // The flavor decides which placeholder image shows while the avatar loads or when it
            // is missing.
            if (FlavorUtils.isSupportYouShouFunction()) {
                GlideUtil.loadCircle(avatar, data.userInfo.logoUrl, R.mipmap.ys_default_profile)
            } else {
                GlideUtil.loadCircle(avatar, data.userInfo.logoUrl, R.drawable.ic_default_bg)
            }
            praise.text = "${data.likes}"
            praise.isSelected = data.isLiked
            title.text = data.content
            comment.text = "${data.replies}"

            // The follow button appears only for posters not yet followed whose name differs from
            // the stored userNumber.
            add_attention.visibility = if (!data.userInfo.isFollowed && !TextUtils.equals(data.userInfo.name, Preferences.getInstance().userNumber)) View.VISIBLE else View.GONE

            GlideUtil.load(cover_image, data.videoThumbnailPath)

            // Without a listener, no tags or click handlers are set, so the rows only display
            // data.
            onClickListener?.run {
                root.tag = position
                holder.itemView.tag = position

                avatar.setOnClickListener(this)
                praise.setOnClickListener(this)
                comment.setOnClickListener(this)
                gift.setOnClickListener(this)
                share.setOnClickListener(this)
                add_attention.setOnClickListener(this)
            }
        }

    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.trends_video_item, parent, false)
        return ItemViewHolder(view)
    }


}
