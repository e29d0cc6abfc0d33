/*
 * Shows LiveNoticeEntity items and chooses each row by the pinned field: 110 gives an operation
 * header, 120 a spacer of action-bar height, and 1 or any other value a LiveNoticeAdapterItem. The
 * list type, LIST_TYPE_MINE or LIST_TYPE_OTHER, and the click listener are passed to each notice
 * row when it is created.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.HeaderNoticeAdapterItem;
import com.valvivio.video.adapter.item.LiveNoticeAdapterItem;
import com.valvivio.video.adapter.item.VideoEnableChangeHeightAdapterItem;
import com.valvivio.video.bean.LiveNoticeEntity;

import java.util.List;

public class NoticeRcvAdapter extends CommonRcvAdapter<LiveNoticeEntity> {

    /**
     * Passed unchanged to each notice row through setListType.
     */
    public static final int LIST_TYPE_MINE = 1;
    public static final int LIST_TYPE_OTHER = 2;

    private static final Object ITEM_TYPE_HEADER_OPERATION = 1;
    private static final Object ITEM_TYPE_HEADER = 2;
    private static final Object ITEM_TYPE_COMMON = 3;
    private static final Object ITEM_TYPE_TITLE_BAR = 4;

    private Context mContext;
    /**
     * Copied into each notice row when it is created, so it must be set before rows are built if
     * those rows are to use it.
     */
    private LiveNoticeAdapterItem.OnItemViewClickListener mOnItemViewClickListener;
    private int mListType;

    public NoticeRcvAdapter(
            Context context, List<LiveNoticeEntity> liveNoticeEntities, int listType) {
        super(liveNoticeEntities);
        mContext = context;
        mListType = listType;
    }

    public void setOnItemViewClickListener(LiveNoticeAdapterItem.OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
    }

    @Override
    public Object getItemViewType(LiveNoticeEntity entity) {
        // For example, pinned 120 yields ITEM_TYPE_TITLE_BAR, and pinned 5 matches none of the
        // checks and yields ITEM_TYPE_COMMON.
        if (entity.getPinned() == 1) {
            return ITEM_TYPE_HEADER;
        } else if (entity.getPinned() == 110) {
            return ITEM_TYPE_HEADER_OPERATION;
        } else if (entity.getPinned() == 120) {
            return ITEM_TYPE_TITLE_BAR;
        }
        return ITEM_TYPE_COMMON;
    }

    @Override
    public AdapterItem<LiveNoticeEntity> getItemView(Object type) {
        if (type == ITEM_TYPE_HEADER_OPERATION) {
            return new HeaderNoticeAdapterItem(mContext);
        }
        // action_bar_height converted to pixels leaves a space the size of an action bar at this
        // row.
        if (type == ITEM_TYPE_TITLE_BAR) {
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
            return new VideoEnableChangeHeightAdapterItem(height);
        }
        // ITEM_TYPE_HEADER and ITEM_TYPE_COMMON both reach this line and get the same kind of row;
        // the row keeps whichever listener is set at this moment.
        LiveNoticeAdapterItem adapterItem = new LiveNoticeAdapterItem(mContext);
        adapterItem.setOnItemViewClickListener(mOnItemViewClickListener);
        adapterItem.setListType(mListType);
        return adapterItem;
    }

}
