/*
 * Binds a fixed list of OnlinePK matches. Each row shows two hosts' nicknames, scores and avatars,
 * and a progress bar that splits the combined score between the left and right sides. Tapping
 * either avatar passes that side's vid to callback. The list is read as given and is never changed
 * here.
 */
package com.valvivio.video.adapter_new

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.bean.OnlinePK
import com.valvivio.video.mvp.util.glide.GlideUtil

class YSPKAdapter(val data: List<OnlinePK>, val callback: (vid: String) -> Unit) :
    RecyclerView.Adapter<YSPKAdapter.YSPKViewHolder>() {

    /**
     * Assigned in onCreateViewHolder before inflation uses it; reading it before any holder exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YSPKViewHolder {
        this.context = parent.context
        return YSPKViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ys_pk, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: YSPKViewHolder, position: Int) {
        val onlinePK = data[position]

        /*封装左侧主播的昵称和分数*/
        holder.leftNickName.text = onlinePK.fromNickname
        holder.leftScore.text = onlinePK.fromScore.toString()
        /*封装右侧主播的昵称和分数*/
        holder.rightNickName.text = onlinePK.toNickname
        holder.rightScore.text = onlinePK.toScore.toString()
        /*封装左侧主播的头像*/
        GlideUtil.loadCenterCrop(holder.leftProfile, onlinePK.fromThumb ?: "", R.mipmap.ys_default_profile)
        /*封装右侧主播的头像*/
        GlideUtil.loadCenterCrop(holder.rightProfile, onlinePK.toThumb ?: "", R.mipmap.ys_default_profile)
        when {
            // With both scores at 0 the bar is set to an even split of 50 out of 100, so max is
            // never 0.
            onlinePK.fromScore == 0 && onlinePK.toScore == 0 -> {
                holder.progressBar.max = 100
                holder.progressBar.progress = 50
                holder.progressBar.secondaryProgress = 100
            }
            else -> {
                // The max is the total score and progress is the left share. For example, 30
                // against 10 gives max 40 and progress 30, so the left fill covers three quarters
                // of the bar. The secondary progress equals max, so it fills the rest.
                holder.progressBar.max = onlinePK.fromScore + onlinePK.toScore
                holder.progressBar.progress = onlinePK.fromScore
                holder.progressBar.secondaryProgress = onlinePK.fromScore + onlinePK.toScore
            }
        }

        /*设置点击事件*/
        holder.leftProfile.setOnClickListener {
            // A null vid is ignored, and the tap does nothing.
            onlinePK.fromVid?.let { vid -> callback.invoke(vid) }
        }
        holder.rightProfile.setOnClickListener {
            onlinePK.toVid?.let { vid -> callback.invoke(vid) }
        }
    }

    /**
     * Each view is looked up once per holder, so bind only sets values.
     */
    inner class YSPKViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftProfile: AppCompatImageView = itemView.findViewById(R.id.left_profile)
        val leftNickName: AppCompatTextView = itemView.findViewById(R.id.left_nick_name)
        val leftScore: AppCompatTextView = itemView.findViewById(R.id.left_score)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pk_progress_bar)
        val rightProfile: AppCompatImageView = itemView.findViewById(R.id.right_profile)
        val rightNickName: AppCompatTextView = itemView.findViewById(R.id.right_nick_name)
        val rightScore: AppCompatTextView = itemView.findViewById(R.id.right_score)
    }
}
