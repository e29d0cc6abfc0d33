/*
 * Builds a recommendation page with at most two rows: one for hot users and one for hot videos.
 * Each row's item receives the full user or video list.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.YaomeiRecommendUserAdapterItem;
import com.valvivio.video.adapter_new.item.YaomeiRecommendVideoAdapterItem;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class YaomeiRecommedRvAdapter extends CommonBaseRvAdapter<Object> {
    /**
     * Marker values stored in the base list so that getItemViewType can tell the rows apart.
     */
    public static final Object TYPE_VIDEO = "video";
    public static final Object TYPE_USER = "user";

    public static final int TYPE_HOT_USER = 1;
    public static final int TYPE_HOT_VIDEO = 2;

    private List<VideoEntity> mVideoList;
    private List<AttentionEntity> mUserList;

    public YaomeiRecommedRvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // This compares by identity, so only the TYPE_USER constant itself maps to the user row.
        // Any other element, including TYPE_VIDEO, maps to the video row.
        if (getList().get(position) == TYPE_USER) {
            return TYPE_HOT_USER;
        } else {
            return TYPE_HOT_VIDEO;
        }
    }

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        if (viewType == TYPE_HOT_USER) {
            // Items capture the list reference at creation. Calling a setter later with a new list
            // does not reach items already built.
            return new YaomeiRecommendUserAdapterItem(mUserList);
        } else {
            return new YaomeiRecommendVideoAdapterItem(mVideoList);
        }
    }

    public void setVideoList(List<VideoEntity> videoList) {
        this.mVideoList = videoList;
    }

    public void setUserList(List<AttentionEntity> userList) {
        this.mUserList = userList;
    }

    @Override
    public int getItemCount() {
        // The count ignores the base list size. It is 0, 1 or 2, with one row for each of the two
        // lists that is non-null and non-empty.
        int size = 0;
        if (mUserList != null && !mUserList.isEmpty()) {
            size++;
        }
        if (mVideoList != null && !mVideoList.isEmpty()) {
            size++;
        }
        return size;
    }
}
