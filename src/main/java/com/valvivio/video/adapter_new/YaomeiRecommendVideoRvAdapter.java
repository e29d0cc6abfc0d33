/*
 * Shows up to six recommended videos. Each row shows the cover, title, location and watch count.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.video.VideoEntity;

public class YaomeiRecommendVideoRvAdapter extends CommonBaseRvAdapter<VideoEntity> {
    public YaomeiRecommendVideoRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<VideoEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<VideoEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_recommend_video_list;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<VideoEntity> holder) {
            }

            @Override
            public void onBindData(CommonBaseRVHolder<VideoEntity> holder, final VideoEntity data, final int position) {
                // Null entries leave the row with whatever it was bound to previously.
                if (data == null) {
                    return;
                }

                //封面
                holder.loadImage(R.id.iv_video_thumb, data.getThumb());
                //标题
                holder.setText(R.id.tv_video_title, data.getTitle());
                //地址
                holder.setText(R.id.tv_user_location, data.getLocation());
                //观看人数
                holder.setText(R.id.tv_watch_count, String.valueOf(data.getWatch_count()));

            }
        };
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at six regardless of how many videos the base list holds.
        int itemCount = super.getItemCount();
        itemCount = itemCount > 6 ? 6 : itemCount;
        return itemCount;
    }
}
