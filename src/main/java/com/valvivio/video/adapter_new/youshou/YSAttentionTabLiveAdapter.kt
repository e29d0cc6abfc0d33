/*
 * Binds followed-user entries on the attention tab. mStartLiving switches the row between live
 * mode, which shows the thumbnail cover and the living badge, and a plain mode that shows the
 * logo. Each bind sets every badge's visibility explicitly, so recycled rows never keep state from
 * an earlier entry.
 */
package com.valvivio.video.adapter_new.youshou

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.fragment.youshou.data.AttentionVideoData

/**
 * mStartLiving is mutable, but a change only shows up on rows bound after it.
 */
class YSAttentionTabLiveAdapter(context: Context?, var mStartLiving: Boolean) : CommonBaseRvAdapter<AttentionVideoData>(context) {

    override fun getAdapterItem(position: Int)= object : IAdapterViewItem<AttentionVideoData?> {
        @SuppressLint("SetTextI18n")
        override fun onBindData(holder: CommonBaseRVHolder<AttentionVideoData?>?, data: AttentionVideoData?, position: Int) {
            data?.also {
                // In live mode the stream thumbnail is used. Otherwise the user's logo is used.
                holder?.loadImageRound(R.id.ys_recommend_profile, if (mStartLiving) data.thumbUrl else data.logoUrl)
                // match badge stays hidden whatever the solo state is
                holder?.setVisibility(R.id.ys_recommend_match,
                        if (YZBApplication.getApp().isSoloActive) {
                            View.GONE
                        } else {
                            View.GONE
                        })

                // A watch count of 0 or less hides the counter. A count of 12 shows "12".
                holder?.setVisibility(R.id.ys_recommend_watcher,
                        if (data.watchCount > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        })
                holder?.setText(R.id.ys_recommend_watcher, data.watchCount.toString() + "")

                holder?.setVisibility(R.id.ys_recommend_pay,
                        if (data.permission == 7) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        })
                holder?.let {
                    // The animated GIF is loaded on every bind. Whether it can be seen depends on
                    // ll_living, which is shown only when both mStartLiving and data.living are
                    // true.
                    Glide.with(mContext).asGif().load(R.drawable.ys_living_green_state_gif)
                            .into(it.findViewById(R.id.ys_recommend_living) as ImageView)
                }
                holder?.setVisibility(R.id.ll_living, if (mStartLiving && data.living) View.VISIBLE else View.GONE)
                holder?.setText(R.id.ys_recommend_nick_name, data.nickname)
                // A null or empty nickname hides the name view.
                holder?.setVisibility(R.id.ys_recommend_nick_name,
                        if (!TextUtils.isEmpty(data.nickname)) View.VISIBLE else View.GONE)
            }
        }

        override fun getLayoutRes() = R.layout.item_fragment_attention_live

        override fun onBindView(holder: CommonBaseRVHolder<AttentionVideoData?>?) {
        }
    }

}
