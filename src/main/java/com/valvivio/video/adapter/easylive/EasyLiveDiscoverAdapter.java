/*
 * Drives the discovery list: each row's view type is the pinned value stored on its VideoEntity,
 * and getAdapterItem maps that type to a row renderer. Types 1 and 2 are section rows drawn by
 * EasyLiveDiscoverItem, which nests another EasyLiveDiscoverAdapter whose entries are re-pinned to
 * 3 or 4. Set the recommend and lasted lists before those section rows are created, because each
 * item keeps the list reference it was given.
 */
package com.valvivio.video.adapter.easylive;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class EasyLiveDiscoverAdapter extends CommonBaseRvAdapter<VideoEntity> {

    /**
     * These values must match the pinned numbers on VideoEntity: 1 and 2 are section rows, and 3
     * to 6 are single entries.
     */
    public static final int PINNED_RECOMMEND_LIST = 1, PINNED_LASTED_LIST = 2, PINNED_DATA_RECOMMEND = 3, PINNED_DATA_LASTED = 4, PINNED_DATA_LASTED_GRID = 5, PINNED_DATA_LASTED_EMPTY = 6;

    private List<VideoEntity> mRecommendList;
    private List<VideoEntity> mLastedList;


    public EasyLiveDiscoverAdapter(Context context) {
        super(context);
    }

    public void setRecommendList(List<VideoEntity> recommendList) {
        mRecommendList = recommendList;
    }

    public void setLastedList(List<VideoEntity> lastedList) {
        mLastedList = lastedList;
    }

    @Override
    protected IAdapterViewItem<VideoEntity> getAdapterItem(int viewType) {
        if (viewType == PINNED_RECOMMEND_LIST) {
            return new EasyLiveDiscoverItem(mContext, mRecommendList, null);
        } else if (viewType == PINNED_LASTED_LIST) {
            return new EasyLiveDiscoverItem(mContext, null, mLastedList);
        } else if (viewType == PINNED_DATA_LASTED_EMPTY) {
            return new EasyLiveVideoLastEmptyAdapterItem();
        } else if (viewType == PINNED_DATA_RECOMMEND) {
            return new EasyLiveRecommendAdapterItem();
        } else if (viewType == PINNED_DATA_LASTED) {
            return new EasyLiveVideoAdapterItem();
        } else if (viewType == PINNED_DATA_LASTED_GRID) {
            return new EasyLiveVideoGrideAdapterItem();
        } else {
            // An unknown type gets an item with both lists null, and that item hides its row.
            return new EasyLiveDiscoverItem(mContext, null, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position).getPinned();
    }

}
