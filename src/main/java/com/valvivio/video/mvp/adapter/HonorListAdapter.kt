/*
 * Shows a ranked list of ContributorListBean records as RecyclerView rows, inflating one
 * honor_list_item layout per record. The host sets list, the two listener fields and isShowSpike,
 * then notifies the adapter. onCreateViewHolder inflates a row, and onBindViewHolder fills it from
 * the record at that position. The row's position picks the rank badge, and the record's user
 * fields pick the name, avatar, level and noble badges. Taps go back to the host through the two
 * nested interfaces: row taps carry the position, and spike-button taps carry the record itself.
 */
package com.valvivio.video.mvp.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.bean.ContributorListBean
import com.valvivio.video.utils.UserUtil
import kotlinx.android.synthetic.main.honor_list_item.view.*

class HonorListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The backing data is read again on every count and bind; null counts as empty, so
    // getItemCount returns 0 and no row is bound.
    var list: ArrayList<ContributorListBean>? = null
    var spikeListClickListener: OnSpikeListClickListener? = null
    // When true, rows whose record has canSurpass set show the spike layout instead of the normal
    // one; a change affects only rows bound afterwards.
    var isShowSpike = false
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    // Rows are recycled, so every view that differs between cases is set on each bind instead of
    // being left at its inflated default.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list?.let {
            it[position]?.apply {

                holder.itemView.run {
                    // Clears any frame image left from a previous bind before the rank branch
                    // decides whether to set one.
                    iv_avatar_frame.setImageResource(0)
                    // Reset to visible because a stealth user bound earlier into this recycled row
                    // may have hidden it.
                    user_info_ll.visibility = View.VISIBLE
                    // The top three ranks get a medal and an avatar frame; the rest show their rank number
                    when(position){
                        0 -> {
                            ranking_iv.visibility = View.VISIBLE
                            iv_avatar_frame.visibility = View.VISIBLE
                            ranking_tv.visibility = View.GONE
                            ranking_iv.setImageResource(R.drawable.icon_con_rank_first)
                            // An empty stored string falls back to the bundled frame; otherwise
                            // Glide loads the stored value, and the bundled frame still shows if
                            // that load fails.
                            val frame = Preferences.getInstance().getString("living_contribution_zong_1", "")
                            if (TextUtils.isEmpty(frame)) {
                                iv_avatar_frame.setImageResource(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_2)
                            } else {
                                Glide.with(this)
                                        .asDrawable()
                                        .error(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_2)
                                        .load(frame)
                                        .into(iv_avatar_frame)
                            }
                        }
                        1 -> {
                            ranking_iv.visibility = View.VISIBLE
                            iv_avatar_frame.visibility = View.VISIBLE
                            ranking_tv.visibility = View.GONE
                            ranking_iv.setImageResource(R.drawable.icon_con_rank_second)
                            val frame = Preferences.getInstance().getString("living_contribution_zong_2", "")
                            if (TextUtils.isEmpty(frame)) {
                                iv_avatar_frame.setImageResource(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_2)
                            } else {
                                Glide.with(this)
                                        .asDrawable()
                                        .error(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_2)
                                        .load(frame)
                                        .into(iv_avatar_frame)
                            }
                        }
                        2 -> {
                            ranking_iv.visibility = View.VISIBLE
                            iv_avatar_frame.visibility = View.VISIBLE
                            ranking_tv.visibility = View.GONE
                            ranking_iv.setImageResource(R.drawable.icon_con_rank_third)
                            val frame = Preferences.getInstance().getString("living_contribution_zong_3", "")
                            if (TextUtils.isEmpty(frame)) {
                                iv_avatar_frame.setImageResource(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_2)
                            } else {
                                Glide.with(this)
                                        .asDrawable()
                                        .error(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_2)
                                        .load(frame)
                                        .into(iv_avatar_frame)
                            }
                        }
                        else -> {
                            ranking_iv.visibility = View.GONE
                            iv_avatar_frame.visibility = View.GONE
                            ranking_tv.visibility = View.VISIBLE
                            // Ranks shown are 1-based, so position 3 displays "4".
                            ranking_tv.text = (position + 1).toString()
                        }
                    }
                    // The listener is read at click time, so one set after binding is still used;
                    // the position passed is the one captured at this bind.
                    setOnClickListener {
                        onItemClickListener?.onItemClick(position)
                    }
                    contributor_tv.text = user.nickname
                    contribute_value.text = value.toString()
                    // rice_rank_count is a format string that receives value as its single
                    // argument.
                    contribute_tv.text = String.format(context.getString(R.string.rice_rank_count), value)
                    contribute_photo.setIsVip(user.cert)
                    UserUtil.setGender(user_gender_tv, user.gender)
                    UserUtil.setUserLevel(user_level_tv, 1, user.level)
                    UserUtil.setUserLevel(user_vip_level_iv, 2, user.vipLevel)
                    // Sets the bare level number as text after setUserLevel has already run on the
                    // same view.
                    user_level_tv.text = user.level.toString()
                    // Stealth users are masked: the frame and info row are hidden, the name and
                    // avatar become the mystery-man string and drawable, and the VIP mark is
                    // cleared. Because this runs after the rank branch, it also hides the frame
                    // set for positions 0 to 2.
                    if (user.stealth) {
                        iv_avatar_frame.visibility = View.GONE
                        user_info_ll.visibility = View.GONE
                        contributor_tv.setText(R.string.mystery_man)
                        contribute_photo.setIsVip(0)
                        contribute_photo.setImageResource(R.drawable.ic_mystery_man)
                    } else {
                        UserUtil.showUserPhoto(context, user.logoUrl, contribute_photo)
                    }
                    user_vip_author_iv.visibility = View.GONE
                    // Noble levels 1 to 7 each map to a badge drawable, so nobleLevel 3 shows
                    // ic_vip_comment3. Any other value, such as 0 or 8, yields 0, which hides the
                    // badge.
                    val vipNobleIvResId = when(user.nobleLevel) {
                        1 -> R.drawable.ic_vip_comment1
                        2 -> R.drawable.ic_vip_comment2
                        3 -> R.drawable.ic_vip_comment3
                        4 -> R.drawable.ic_vip_comment4
                        5 -> R.drawable.ic_vip_comment5
                        6 -> R.drawable.ic_vip_comment6
                        7 -> R.drawable.ic_vip_comment7
                        else -> 0
                    }
                    if (vipNobleIvResId != 0) {
                        user_vip_noble_iv.setImageResource(vipNobleIvResId)
                        user_vip_noble_iv.visibility = View.VISIBLE
                    } else {
                        user_vip_noble_iv.visibility = View.GONE
                    }

                    spikeItem.setOnClickListener {
                        // Passes the bound record itself rather than its position, so the callback
                        // gets this row's data.
                        spikeListClickListener?.startSpike(this@apply)
                    }
                    // The spike layout needs both the adapter-wide flag and this record's
                    // canSurpass; if either is false, the normal layout shows.
                    if (isShowSpike && canSurpass) {
                        normalList_ll.visibility = View.GONE
                        spikeList_ll.visibility = View.VISIBLE
                    } else {
                        normalList_ll.visibility = View.VISIBLE
                        spikeList_ll.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Inflates with attachToRoot false so RecyclerView attaches the row itself; viewType is
    // ignored because every row uses the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.honor_list_item, parent, false))
    }

    // The host implements this to react to a tap anywhere on a row, receiving that row's position.
    interface OnItemClickListener {
        fun onItemClick(position: Int)

    }

    // The host implements this to start a spike for the record whose spike button was tapped.
    interface OnSpikeListClickListener {
        fun startSpike(model: ContributorListBean)
    }

}
