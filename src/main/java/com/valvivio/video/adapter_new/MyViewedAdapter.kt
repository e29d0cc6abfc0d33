/*
 * Lists the videos a user has viewed. CommonBaseRvAdapter asks getAdapterItem for a layout and
 * binder for each position. Every row uses the same layout and shows a thumbnail, title, duration,
 * start date and a permission label with its icon.
 */
package com.valvivio.video.adapter_new

import android.content.Context
import android.widget.TextView

import com.ccvideo.R
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem
import com.valvivio.video.bean.video2.MyViewedVideoEntity
import com.valvivio.video.utils.DateTimeUtil
import com.valvivio.video.utils.Utils

/**
 * 我浏览过的视频——Adapter
 */
class MyViewedAdapter(context: Context) : CommonBaseRvAdapter<MyViewedVideoEntity>(context) {
    /**
     * Returns a new binder object on each call, and every position gets the same layout.
     */
    override fun getAdapterItem(position: Int): IAdapterViewItem<MyViewedVideoEntity> {
        return object : IAdapterViewItem<MyViewedVideoEntity> {

            override fun getLayoutRes(): Int {
                return R.layout.item_my_view_video_layout
            }

            /**
             * Left empty because all binding happens in onBindData.
             */
            override fun onBindView(holder: CommonBaseRVHolder<MyViewedVideoEntity>) {

            }

            /**
             * Duration is scaled by 1000 before formatting, so 90 is passed as 90000, and
             * startTime is shown as yyyy-MM-dd.
             */
            override fun onBindData(holder: CommonBaseRVHolder<MyViewedVideoEntity>, data: MyViewedVideoEntity, position: Int) {
                //视频缩略图
                holder.load(R.id.iv_video_image, data.thumbUrl)
                //视频标题
                holder.setText(R.id.tv_video_title, data.title)
                //视频时长
                holder.setText(R.id.tv_video_duration, DateTimeUtil.getDurationTime(mContext, data.duration * 1000))
                //创建时间
                holder.setText(R.id.tv_video_time, DateTimeUtil.getFormatDate(data.startTime, "yyyy-MM-dd"))

                //设置权限

                val tv_video_state = holder.findViewById(R.id.tv_video_state) as TextView
                // Codes 0, 2, 3, 4 and 7 each set an icon and a text. Any other value sets
                // nothing, so the TextView keeps whatever it showed before.
                when (data.permission) {
                    0 -> {
                        //权限-公开(默认)
                        Utils.setTextLeftDrawable(mContext, tv_video_state, R.drawable.icon_user_video_0)
                        tv_video_state.setText(R.string.permission_public)
                    }
                    4 -> {
                        //权限-部分好友可见
                        Utils.setTextLeftDrawable(mContext, tv_video_state, R.drawable.icon_user_video_perm_part_friend)
                        tv_video_state.setText(R.string.permission_part_friends)
                    }
                    3 -> {
                        //权限-好友
                        Utils.setTextLeftDrawable(mContext, tv_video_state, R.drawable.icon_user_video_perm_friend)
                        tv_video_state.setText(R.string.permission_friends)
                    }
                    2 -> {
                        //权限-私有
                        Utils.setTextLeftDrawable(mContext, tv_video_state, R.drawable.icon_user_video_private)
                        tv_video_state.setText(R.string.permission_private)
                    }
                    // Code 7 shows the paid-content icon and label.
                    7->{
                        Utils.setTextLeftDrawable(mContext, tv_video_state,R.drawable.icon_user_video_not_free)
                        tv_video_state.setText(R.string.live_or_video_pay)
                    }
                }
            }
        }
    }
}
