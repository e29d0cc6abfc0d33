/*
 * Adapter for a list of VideoEntity rows that all use one item kind, VideoRcvCenterItemAdapter.
 * Each item gets the activity and the VideoItemOptionListener held at the time it is built, so set
 * the listener before rows are created.
 */
package com.valvivio.video.adapter.recycler;

import android.app.Activity;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.VideoRcvCenterItemAdapter;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class VideoRcvCenterAdapter extends CommonRcvAdapter<VideoEntity> {
    /**
     * Every entity maps to this single type, so getItemView ignores its argument.
     */
    private static final Object ITEM_TYPE_VIDEO = 3;

    private Activity mContext;
    private VideoItemOptionListener listener;
    private ActivityEntity mActivityEntity;
    public void updateInfo(ActivityEntity activityEntity) {
        mActivityEntity = activityEntity;
    }
    public VideoRcvCenterAdapter(Activity context, List<VideoEntity> video) {
        super(video);
        mContext = context;
    }

    @Override
    public Object getItemViewType(VideoEntity t) {
        return ITEM_TYPE_VIDEO;
    }

    @Override
    public AdapterItem<VideoEntity> getItemView(Object type) {
        return new VideoRcvCenterItemAdapter(mContext, listener);
    }

    public void setVideoItemOptionListener(VideoItemOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks passed to each row item, one per action, and each takes a VideoEntity.
     */
    public interface VideoItemOptionListener {
        void onShare(VideoEntity video);

        void privateVideo(VideoEntity video);

        void publicVideo(VideoEntity video);

        void passwordVideo(VideoEntity video);

        void moneyVideo(VideoEntity video);

        void changeTitle(VideoEntity video);

        void changeChannel(VideoEntity video);

        /**
         * 修改封面
         */
        void changeThumb(VideoEntity video);

        void onRemove(VideoEntity video);
    }
}
