/*
 * Picks a row type for each VideoEntity in an activity-detail list and creates the matching item
 * view. A pinned value of 2 gives the header row, which is built with the ActivityEntity held at
 * that moment. Live, recommended and all other items each get a VideoCommonAdapterItem.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.ActivityDetailAdapterItem;
import com.valvivio.video.adapter.item.VideoCommonAdapterItem;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class ActivityDetailAdapter extends CommonRcvAdapter<VideoEntity> {

    /**
     * Boxed type keys. getItemView compares them with ==, which matches because getItemViewType
     * returns these same objects.
     */
    private static final Object ITEM_TYPE_LIVE = 2;
    private static final Object ITEM_TYPE_VIDEO = 3;
    private static final Object ITEM_TYPE_HEADER = 1;
    private Context mContext;
    private ActivityEntity mActivityEntity;

    /**
     * Only header items created after this call get the new entity, because the header receives it
     * at construction.
     */
    public void updateInfo(ActivityEntity entity){
        mActivityEntity = entity;
    }


    public ActivityDetailAdapter(Context context, List<VideoEntity> data) {
        super(data);
        mContext = context;
    }

    @Override
    public Object getItemViewType(VideoEntity item) {

        // Pinned is checked first, so a pinned live item still becomes the header; for example,
        // pinned 2 with living 1 gives ITEM_TYPE_HEADER.
        if (item.getPinned() == 2) {
            return ITEM_TYPE_HEADER;
        }
        if (item.getLiving() == 1) {
            return ITEM_TYPE_LIVE;
        }
        if (item.getRecommend() == 1) {
            return ITEM_TYPE_LIVE;
        }else{
            return ITEM_TYPE_VIDEO;
        }
    }
    @Override
    public AdapterItem<VideoEntity> getItemView(Object type) {
        if (type == ITEM_TYPE_HEADER) {
            return new ActivityDetailAdapterItem(mContext, mActivityEntity);
        }else if(type == ITEM_TYPE_LIVE){
            return new VideoCommonAdapterItem(mContext);
        }else if(type == ITEM_TYPE_VIDEO){
            return  new VideoCommonAdapterItem(mContext);
        }
        return new VideoCommonAdapterItem(mContext);
    }
}
