/*
 * Renders a feed that mixes several entity classes, mapping each element to a boxed Integer view
 * type by its class and a field value. getItemView then builds the matching row by comparing
 * against the same constants by reference. MultiContentEntity splits into title bar, live header
 * or concern-playback rows, VideoEntity into living or playback rows, and OneToOneEntity into a
 * divider-height spacer or a one-to-one header; anything unmatched becomes a common playback row.
 * Listeners are stored through setters and handed to rows only when the rows are created, so they
 * must be set before the list is first laid out.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.RecommendAttentionAdapter;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CooperationAdapterItem;
import com.valvivio.video.adapter.item.HeaderFieldVideoAdapterItem;
import com.valvivio.video.adapter.item.HeaderOneToOneAdapterItem;
import com.valvivio.video.adapter.item.HeaderSubTitleBarAdapterItem;
import com.valvivio.video.adapter.item.LiveNoticeAdapterItem;
import com.valvivio.video.adapter.item.VideoCommonAdapterItem;
import com.valvivio.video.adapter.item.VideoConcernAdapterItem;
import com.valvivio.video.adapter.item.VideoEnableChangeHeightAdapterItem;
import com.valvivio.video.adapter.item.VideoHeaderAdapterItem;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.inter.AttentionGetInfo;
import com.valvivio.video.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeRvcAdapter extends CommonRcvAdapter {

    private static final Object ITEM_TYPE_HEADER = 1;
    private static final Object ITEM_TYPE_LIVING = 2;
    private static final Object ITEM_TYPE_NOTICE = 3;
    private static final Object ITEM_TYPE_PLAYBACK = 4;
    private static final Object ITEM_TYPE_CONCERN_PLAYBACK = 5;
    private static final Object ITEM_TYPE_PINNED_TITLE_BAR = 6;
    private static final Object ITEM_TYPE_HEADER_GIRL = 7;



    private static final Object ITEM_TYPE_HEADER_COMMON_ITEM = 9;
    private static final Object ONE_TO_ONE_TYPE_HEADER = 10;

    private Context mContext;
    private List<UserEntity> mUsers;
    /**
     * This is the same list reference given to the base class; the one-to-one header reads its
     * second element directly.
     */
    private List data;
    private AttentionGetInfo attentionGetInfo;
    private HeaderOneToOneAdapterItem.OnClick onClickListener;

    private VideoConcernAdapterItem.OnItemViewClickListener mConcernItemClickListener;
    private RecommendAttentionAdapter.RecommendLogoClickListener logoClickListener;

    public MultiTypeRvcAdapter(Context context, List videoEntities, List<UserEntity> users) {
        super(videoEntities);
        mContext = context;
        mUsers = users;
        data = videoEntities;
    }

    public void setConcernItemClickListener(VideoConcernAdapterItem.OnItemViewClickListener listener) {
        mConcernItemClickListener = listener;
    }

    @Override
    public Object getItemViewType(Object object) {

        if (object instanceof MultiContentEntity) {
            MultiContentEntity entity = (MultiContentEntity) object;
            // pinned 140 is checked first, so a pinned entity becomes a title bar even when living
            // is 1.
            if (entity.getPinned() == 140) {
                return ITEM_TYPE_PINNED_TITLE_BAR;
            } else if (entity.getLiving() == 1) {
                return ITEM_TYPE_HEADER_GIRL;
            } else {
                return ITEM_TYPE_CONCERN_PLAYBACK;
            }
        } else if (object instanceof CooperationEntity) {
            return ITEM_TYPE_HEADER;
        } else if (object instanceof LiveNoticeEntity) {
            return ITEM_TYPE_NOTICE;
        } else if (object instanceof VideoEntity) {
            // living equal to 1 picks the live header; any other value, such as 0, gives a
            // playback row.
            if (((VideoEntity) object).getLiving() == 1) {
                return ITEM_TYPE_LIVING;
            } else {
                return ITEM_TYPE_PLAYBACK;
            }
        }else if(object instanceof OneToOneEntity) {
            if(null!=object) {
                OneToOneEntity entity = (OneToOneEntity) object;
                // type 1 becomes a spacer row and type 16 the one-to-one header; any other type
                // falls through to the playback default below.
                if (entity.getType() == 1) {
                    return ITEM_TYPE_HEADER_COMMON_ITEM;
                } else if(entity.getType() == 16) {
                    return ONE_TO_ONE_TYPE_HEADER;
                }

            }
        }

        return ITEM_TYPE_PLAYBACK;
    }

    @Override
    public AdapterItem getItemView(Object type) {
        // Logs every requested type at error level under the class name, once for each row
        // created.
        Logger.e("MultiTypeRvcAdapter",""+type);
        if (type == ITEM_TYPE_HEADER) {
            return new CooperationAdapterItem(mContext, CooperationAdapterItem.TYPE_HEADER);
        } else if (type == ITEM_TYPE_LIVING) {
            return new VideoHeaderAdapterItem(mContext);
        } else if (type == ITEM_TYPE_NOTICE) {
            return new LiveNoticeAdapterItem(mContext);
        } else if (type == ITEM_TYPE_PLAYBACK) {
            return new VideoCommonAdapterItem(mContext);
        } else if (type == ITEM_TYPE_CONCERN_PLAYBACK) {
            VideoConcernAdapterItem adapterItem = new VideoConcernAdapterItem(mContext);
            adapterItem.setOnItemViewClickListener(mConcernItemClickListener);
            return adapterItem;
        } else if (type == ITEM_TYPE_PINNED_TITLE_BAR) {
            return new HeaderSubTitleBarAdapterItem();
        } else if (type == ITEM_TYPE_HEADER_GIRL) {
            return new HeaderFieldVideoAdapterItem(mContext);
        } else if(type == ITEM_TYPE_HEADER_COMMON_ITEM) {
            // The spacer takes the divider_height dimension converted to pixels for the current
            // display.
            int divideHeight = mContext.getResources().getDimensionPixelSize(R.dimen.divider_height);
            return new VideoEnableChangeHeightAdapterItem(divideHeight);
        } else if(type == ONE_TO_ONE_TYPE_HEADER) {
            // The header's attention list comes from the element at index 1, which must be a
            // OneToOneEntity; a list of size 0 or 1 gets an empty list instead. For example, a
            // list holding a header entry and a one-to-one entry has size 2, so the second entry's
            // attention list is shown.
            List infos;
            if(data.size()>1){
                OneToOneEntity oneToOneEntity= (OneToOneEntity) data.get(1);
                infos=oneToOneEntity.getAttentionList();
            }else {
                infos=new ArrayList();
            }
            HeaderOneToOneAdapterItem adapterItem = new HeaderOneToOneAdapterItem(mContext, infos);
            // The three listeners are copied at this point, so setters called later do not reach
            // this header.
            adapterItem.setOnClickListener(onClickListener);
            adapterItem.setAttentionInfoClick(attentionGetInfo);
            adapterItem.setLogoClickListener(logoClickListener);
            return adapterItem;
        } else {

            return new VideoCommonAdapterItem(mContext);
        }

    }

    public void setLogoClickListener(RecommendAttentionAdapter.RecommendLogoClickListener logoClickListener) {
        this.logoClickListener = logoClickListener;
    }

    public void setAttentionInfoClick(AttentionGetInfo attentionGetInfo) {
        this.attentionGetInfo = attentionGetInfo;
    }

    public void setOnClickListener(HeaderOneToOneAdapterItem.OnClick onClickListener){
        this.onClickListener=onClickListener;
    }
}
