/*
 * Feeds a mixed list of objects into CommonBaseRvAdapter and chooses a row presenter for each
 * entry from its class. getItemViewType maps each entry to one of four type codes, and
 * getAdapterItem builds the matching item, passing it the context and the current click listener.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.CooperationDetailAdapterItem;
import com.valvivio.video.adapter_new.item.CooperationDetailLiveNoticeAdapterItem;
import com.valvivio.video.adapter_new.item.CooperationDetailLivingAdapterItem;
import com.valvivio.video.adapter_new.item.CooperationDetailPlaybackAdapterItem;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.video.VideoEntity;

public class CooperationDetailRvAdapter extends CommonBaseRvAdapter<Object> {

    public static final int ITEM_COOPERATION = 1; //最上的公告
    public static final int ITEM_LIVE = 2; //正在直播
    public static final int ITEM_VIDEO = 3;//精彩回放
    public static final int ITEM_NOTICE = 4; //预告

    /**
     * Handed to each item when getAdapterItem builds it, so it should be set before rows are
     * created.
     */
    private CooperationDetialClickListener mListener;

    public void setListener(CooperationDetialClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getList().get(position);
        if (object instanceof CooperationEntity) {
            return ITEM_COOPERATION;
        } else if (object instanceof VideoEntity) {
            return ((VideoEntity) object).getLiving() == 1 ? ITEM_LIVE : ITEM_VIDEO;
        } else if (object instanceof LiveNoticeEntity) {
            return ITEM_NOTICE;
        } else {
            return 0;
        }
    }

    public CooperationDetailRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        if (viewType == ITEM_COOPERATION) {
            return new CooperationDetailAdapterItem(mContext, mListener);
        } else if (viewType == ITEM_LIVE) {
            return new CooperationDetailLivingAdapterItem(mContext, mListener);
        } else if (viewType == ITEM_VIDEO) {
            return new CooperationDetailPlaybackAdapterItem(mContext, mListener);
        } else if (viewType == ITEM_NOTICE) {
            return new CooperationDetailLiveNoticeAdapterItem(mContext, mListener);
        } else {
            return null;
        }

    }


    /**
     * Callbacks the row items use for notice actions, phone calls, avatar taps and video taps.
     */
    public interface CooperationDetialClickListener {
        /**
         * 预约&取消
         */
        void onNoticeSubscribeClick(LiveNoticeEntity liveNoticeEntity);

        /**
         * 点击预告点赞
         */
        void onNoticeThumbClick(LiveNoticeEntity liveNoticeEntity);

        /**
         * 删除预告
         */
        void onNoticeDeleteClick(LiveNoticeEntity liveNoticeEntity);

        /**
         * 点击拨打电话
         */
        void onCallPhone(String phone);

        /**
         * 点击头像
         */
        void onUserHeadClick(String userID);

        /**
         * 点击
         */
        void onVideoEntityClick(VideoEntity videoEntity);
    }
}
