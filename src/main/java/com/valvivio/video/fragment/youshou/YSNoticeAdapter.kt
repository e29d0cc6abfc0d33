/*
 * Binds each live notice to a card showing a cover, a profile image, a nickname, a title, the
 * subscriber count, a countdown and a live indicator. The adapter only reads the list it is given;
 * the caller owns the list and must notify after changing it. Every user action (opening details,
 * toggling a subscription, deleting) goes to the one listener set through
 * setOnSubscribeClickListener. A notice whose `name` equals the current user's name gets a delete
 * button; any other notice gets a subscribe toggle.
 */
package com.valvivio.video.fragment.youshou

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.LiveNoticeEntity
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.utils.DateTimeUtil
import com.valvivio.video.utils.UserUtil
import de.hdodenhof.circleimageview.CircleImageView

class YSNoticeAdapter(val data: List<LiveNoticeEntity>) : RecyclerView.Adapter<YSNoticeAdapter.YSNoticeViewHolder>() {
    private var callback: OnSubscribeClickListener? = null

    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for image loading
     * and the profile click.
     */
    private lateinit var context: Context

    interface OnSubscribeClickListener {
        fun subscribeButtonClicked(position: Int, noticeEntity: LiveNoticeEntity)
        fun jumpToNoticeDetails(noticeId: String)
        fun deleteNotice(position: Int, noticeEntity: LiveNoticeEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YSNoticeViewHolder {
        context = parent.context
        return YSNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ys_notice, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: YSNoticeViewHolder, position: Int) {
        val entity = data[position]
        GlideUtil.loadRoundedCornersAndCenterCrop(holder.cover, 10, entity.thumb, R.mipmap.ys_default_profile)
        GlideUtil.load(holder.profile, entity.logourl, R.mipmap.ys_default_profile)
        holder.nickname.text = entity.nickname
        holder.title.text = entity.title
        holder.subscribe.text = entity.subscribe_count.toString()
        // Every click uses a null-safe call, so clicks are ignored until a listener is set.
        holder.itemView.setOnClickListener {
            callback?.jumpToNoticeDetails(entity.nid)
        }
        holder.profile.setOnClickListener {
            UserUtil.showUserInfo(context, entity.name)
        }
        // Compares against the logged-in user's name to choose between delete mode and subscribe
        // mode.
        if (entity.name == YZBApplication.getUser_2().name) {
            holder.button.isChecked = false
            holder.button.text = "删除"
            holder.button.setOnClickListener {
                // The position is captured at bind time; the activity's delete handler finds the
                // entity again by identity before removing it.
                callback?.deleteNotice(position, entity)
            }
        } else {
            // The checked state follows subscribe == 1; any other value shows the unchecked
            // subscribe label.
            if (entity.subscribe == 1) {
                holder.button.isChecked = true
                holder.button.text = "已订阅"
            } else {
                holder.button.isChecked = false
                holder.button.text = "订阅"
            }
            holder.button.setOnClickListener {
                callback?.subscribeButtonClicked(position, entity)
            }
        }
        // Only the magnitude of the span is passed, so a span of -3600 shows the same as 3600.
        DateTimeUtil.setCountdownTimeYS(context, Math.abs(entity.live_start_time_span), holder.day)

        // When `living` is 1 the animated indicator is shown. Otherwise the view is hidden, so a
        // recycled holder does not keep an earlier item's indicator.
        if (entity.living == 1) {
            holder.living.visibility = View.VISIBLE
            //noinspection CheckResult
            Glide.with(context).asGif().load(R.drawable.ys_living_white_state).into(holder.living)
        } else {
            holder.living.visibility = View.GONE
        }
    }

    inner class YSNoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: AppCompatImageView = itemView.findViewById(R.id.notice_cover)
        val profile: CircleImageView = itemView.findViewById(R.id.notice_profile)
        val nickname: AppCompatTextView = itemView.findViewById(R.id.notice_nick_name)
        val title: AppCompatTextView = itemView.findViewById(R.id.notice_title)
        val subscribe: AppCompatTextView = itemView.findViewById(R.id.notice_subscribe_number)
        val day: AppCompatTextView = itemView.findViewById(R.id.notice_down_time_day)
        val button: AppCompatCheckedTextView = itemView.findViewById(R.id.notice_button)
        val living: AppCompatImageView = itemView.findViewById(R.id.notice_in_living)
    }

    fun setOnSubscribeClickListener(listener: OnSubscribeClickListener) {
        callback = listener
    }
}
