/*
 * Adapter for a mixed video feed. getItemViewType maps each VideoEntity's pinned code to a type
 * object, and getItemView builds the matching item class for that type. The two methods share
 * state: the ad list is captured during the type lookup and read when the item is built. Header
 * and ad slider items are tracked so that release() can free them.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.AdvertisementSliderAdapterItem;
import com.valvivio.video.adapter.item.HeaderSliderAdapterItem;
import com.valvivio.video.adapter.item.HomeClassifyAdapterItem;
import com.valvivio.video.adapter.item.VideoCategoryItem;
import com.valvivio.video.adapter.item.VideoEnableChangeHeightAdapterItem;
import com.valvivio.video.adapter.item.VideoListItemNew;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.sister.BackVideoListItemNew;

import java.util.ArrayList;
import java.util.List;

public class VideoRcvAdapterEx extends CommonRcvAdapter<VideoEntity> {
    /**
     * The type constants are boxed Integers, and getItemView compares them by reference. Only
     * these same objects, as returned by getItemViewType, will match.
     */
    private static final Object ITEM_TYPE_VIDEO_HOT = 27/*最热视频*/;
    private static final Object ITEM_TYPE_COMMON = 22; /*普通直播*/
    private static final Object ITEM_TYPE_HEADER_SLIDER = 23; /*头部广播图*/
    private static final Object ITEM_TYPE_HOME_CLASSIFY = 29; /*首页图标分类*/
    private static final Object ITEM_TYPE_VIDEO_CATEGORY = 28/*视频分类*/;
    private static final Object ITEM_TYPE_CHANGABLE_HEIGHT = 26; /*设置高度*/
    private static final Object ITEM_TYPE_SLIDER_ADVERTISEMENT = 31; /*广告*/
    private static final Object ITEM_TYPE_SELECTIVE_PLAYBACK = 30;  /*精选回放视频*/
    private Context mContext;
    private List<VideoEntity> mVideoList;
    private List<TopicEntity> mTopicList;
    /**
     * 是否是从分类打开的
     */
    private boolean mFromCategory;
    private int liveType;
    private int titleHeight;
    /**
     * This holds the ad list from the latest entity with pinned code 157. It is set during the
     * type lookup and read when an ad slider item is built.
     */
    private List<AdListEntity> adListEntityList;
    /**
     * 直播广播图Adapter，此处用于释放资源
     */
    private HeaderSliderAdapterItem mHeaderSliderAdapterItem;
    /**
     * 广告类广播图Adapter，此处用于释放资源
     */
    private List<AdvertisementSliderAdapterItem> mAdvertisementAdapterItems = new ArrayList<>();

    public void setFromCategory(boolean fromCategory) {
        mFromCategory = fromCategory;
    }

    public VideoRcvAdapterEx(Context context, List<VideoEntity> video, List<TopicEntity> topicList,
                             int type) {
        super(video);
        mContext = context;
        mVideoList = video;
        mTopicList = topicList;
        liveType = type;
        mFromCategory = false;
    }

    @Override
    public Object getItemViewType(VideoEntity t) {
        Object type;
        // Each listed pinned code maps to one type. Any other code, for instance 0, falls to
        // ITEM_TYPE_COMMON, so ordinary rows need no special value.
        switch (t.getPinned()) {
            case 1040:
                type = ITEM_TYPE_HOME_CLASSIFY;
                break;
            case 1025:
                type = ITEM_TYPE_VIDEO_HOT;
                break;
            case 1026:
                type = ITEM_TYPE_VIDEO_CATEGORY;
                break;
            case 157:
                // The ad list is captured here because getItemView receives only the type, not the
                // entity. The type lookup for a row must therefore run before that row's item is
                // created.
                adListEntityList = t.getAdList();
                type = ITEM_TYPE_SLIDER_ADVERTISEMENT;
                break;
            case 150:
                type = ITEM_TYPE_HEADER_SLIDER;
                break;
            case 1028:  /*精选回放视频*/
                type = ITEM_TYPE_SELECTIVE_PLAYBACK;
                break;
            case 1024:
                type = ITEM_TYPE_CHANGABLE_HEIGHT;
                break;
            default:
                type = ITEM_TYPE_COMMON;
        }
        return type;
    }

    public void setTitleHeight(int height) {
        titleHeight = height;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mVideoList != null ? mVideoList.size() : 0;
    }

    /**
     * 清除HeaderSlider和广告Slider占用的内存
     */
    public void release() {
        // Only the latest header slider is kept in a field; every ad slider is kept in the list.
        if (mHeaderSliderAdapterItem != null) {
            mHeaderSliderAdapterItem.release();
        }
        for (AdvertisementSliderAdapterItem item : mAdvertisementAdapterItems) {
            item.release();
        }
    }

    @Override
    public AdapterItem<VideoEntity> getItemView(Object type) {
        // Hot and ordinary rows share one item class. mFromCategory is read at this point, so
        // setFromCategory only affects items created after it is called.
        if (type == ITEM_TYPE_VIDEO_HOT || type == ITEM_TYPE_COMMON) {
            // 最热视频
            return new VideoListItemNew(mContext, mFromCategory);
        } else if (type == ITEM_TYPE_VIDEO_CATEGORY) {
            // 视频分类
            return new VideoCategoryItem(mContext, mTopicList, liveType);
        } else if (type == ITEM_TYPE_HEADER_SLIDER) {
            // 头部广播图
            if (liveType != 0) {
                // Only one header slider is tracked, so the previous one is released before its
                // reference is overwritten.
                if (mHeaderSliderAdapterItem != null) {
                    mHeaderSliderAdapterItem.release();
                }
                mHeaderSliderAdapterItem = new HeaderSliderAdapterItem(mContext, "\u76f4\u64ad");//直播
                return mHeaderSliderAdapterItem;
            }else {
                // When liveType is 0, the header slot becomes a height-0 item instead of a slider.
                return new VideoEnableChangeHeightAdapterItem(0);
            }
        } else if (type == ITEM_TYPE_CHANGABLE_HEIGHT) {
            /*头部高度设置*/
            return new VideoEnableChangeHeightAdapterItem(titleHeight);
        } else if (type == ITEM_TYPE_HOME_CLASSIFY) {
            // 首页图标分类
            return new HomeClassifyAdapterItem(mContext);
        } else if (type == ITEM_TYPE_SELECTIVE_PLAYBACK) {
            // 精选回放视频
            return new BackVideoListItemNew(mContext);
        } else if (type == ITEM_TYPE_SLIDER_ADVERTISEMENT) {
            // An ad item is made only when an ad list has been captured. Each one is added to
            // mAdvertisementAdapterItems so that release() can free it.
            if (adListEntityList != null) {
                AdvertisementSliderAdapterItem item = new AdvertisementSliderAdapterItem(mContext, adListEntityList);
                mAdvertisementAdapterItems.add(item);
                return item;
            }
        }
        return null;
    }
}
