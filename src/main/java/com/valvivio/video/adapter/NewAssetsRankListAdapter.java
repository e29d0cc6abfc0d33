/*
 * Drives a ranking RecyclerView whose rows are chosen by each entity's pinned value. A value of 5
 * gives a header with type and interval tabs, 4 gives a sub-title bar, 6 gives a top-three item,
 * and anything else gives an ordinary rank row. The adapter registers itself as the header's
 * listener. When the receive or send tab is picked, it restyles the top-three item and the rank
 * row. It then forwards every header event to the outer listener. The rich flag and entity list
 * are handed to the top and rank items when they are created.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.HeaderSubTitleBarAdapterItem45dp;
import com.valvivio.video.adapter.item.NewAssetsRankAdapterItem;
import com.valvivio.video.adapter.item.NewAssetsRankHeaderItem;
import com.valvivio.video.adapter.item.NewAssetsRankTopItem;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.utils.FlavorUtils;

import java.util.List;

public class NewAssetsRankListAdapter extends CommonRcvAdapter<NewAssetsRankUserEntity> implements NewAssetsRankHeaderItem.OnHeaderClickerListener {


    /**
     * Boxed Integer constants; getItemView compares types by identity, which holds because
     * getItemViewType returns these same objects.
     */
    private static final Object ITEM_TYPE_TITLE_PINNED = 4;
    private static final Object ITEM_TYPE_HEADER_NEW = 5;
    private static final Object ITEM_TYPE_TOP_3 = 6;
    private Context mContext;
    private List<NewAssetsRankUserEntity> mRankUserEntities;
    private NewAssetsRankTopItem.OnTop3ClickListener mOnTop3ClickListener;
    private NewAssetsRankHeaderItem.OnHeaderClickerListener mOnHeaderClickListener;
    /**
     * Only the most recently created top-three and rank items are kept, so tab restyling reaches
     * just those instances.
     */
    private NewAssetsRankTopItem mNewAssetsRankTopItem;
    private NewAssetsRankAdapterItem mNewAssetsRankAdapterItem;
    private boolean isRich = false;

    public NewAssetsRankListAdapter(Context context, List<NewAssetsRankUserEntity> rankUserEntities) {
        super(rankUserEntities);
        mContext = context;
        mRankUserEntities = rankUserEntities;
    }


    @Override
    public AdapterItem<NewAssetsRankUserEntity> getItemView(Object type) {
        if (type == ITEM_TYPE_HEADER_NEW) {
            NewAssetsRankHeaderItem newAssetsRankHeaderItem = new NewAssetsRankHeaderItem();
            newAssetsRankHeaderItem.setOnHeaderClickListener(this);
            return newAssetsRankHeaderItem;
        } else if (type == ITEM_TYPE_TITLE_PINNED) {
            return new HeaderSubTitleBarAdapterItem45dp();
        } else if (type == ITEM_TYPE_TOP_3) {
            mNewAssetsRankTopItem = new NewAssetsRankTopItem(mContext,mRankUserEntities,isRich);
            mNewAssetsRankTopItem.setOnTop3ClickListener(mOnTop3ClickListener);
            return mNewAssetsRankTopItem;
        } else {
            mNewAssetsRankAdapterItem = new NewAssetsRankAdapterItem(mContext,mRankUserEntities,isRich);
            return mNewAssetsRankAdapterItem;
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the list size minus two, then minus one, with a floor of two. For example,
        // 10 entities give 8 and then 7 rows, and 6 give 4 and then 3 rows. 5 give 3, so 2 rows,
        // and exactly 2 give 0, so 2 rows. Fewer than 2 give none.
        int size = mRankUserEntities.size() - 2;
        if (size >= 0) {
            if (size <= 3) {
                return 2;
            } else {
                return size -1 ;
            }
        }
        return 0;
    }

    @Override
    public Object getItemViewType(NewAssetsRankUserEntity newAssetsRankUserEntity) {
        if (newAssetsRankUserEntity.getPinned() == 4) {
            return ITEM_TYPE_TITLE_PINNED;
        } else if (newAssetsRankUserEntity.getPinned() == 5) {
            return ITEM_TYPE_HEADER_NEW;
        } else if (newAssetsRankUserEntity.getPinned() == 6) {
            return ITEM_TYPE_TOP_3;
        }

        // Any other pinned value uses the base adapter's default type, which getItemView maps to
        // the ordinary rank row.
        return super.getItemViewType(newAssetsRankUserEntity);
    }

    /**
     * Read only when a top-three item is created, so it has to be set before that row is first
     * built.
     */
    public void setOnTop3ClickListener(NewAssetsRankTopItem.OnTop3ClickListener onTop3ClickListener) {
        mOnTop3ClickListener = onTop3ClickListener;
    }


    public void setOnHeaderClickListener(NewAssetsRankHeaderItem.OnHeaderClickerListener onHeaderClickListener) {
        mOnHeaderClickListener = onHeaderClickListener;
    }

    @Override
    public void onTypeReceiveClick() {

        // Restyling happens only once a top-three item exists, and the rank row is reset only
        // inside that check.
        if (mNewAssetsRankTopItem != null) {
            // The flavour check picks one shared image set for both tabs; otherwise the receive
            // tab uses the _1 images and the send tab the _2 images.
            if (FlavorUtils.isSupportYouShouFunction()) {
                mNewAssetsRankTopItem.setRankRostrumImage(R.mipmap.bg_rank_rostrum_ys);
                mNewAssetsRankTopItem.setFirstHaloImage(R.mipmap.icon_bg_assets_rank_top_ys);
            } else {
                mNewAssetsRankTopItem.setRankRostrumImage(R.mipmap.bg_rank_rostrum_1);
                mNewAssetsRankTopItem.setFirstHaloImage(R.mipmap.icon_bg_assets_rank_top_1);
            }
            mNewAssetsRankTopItem.isHideNicknameStart(false);
            if (mNewAssetsRankAdapterItem != null) {
                mNewAssetsRankAdapterItem.isHideNicknameStart(false);
            }
        }
        // The outer listener is told after the restyle; while it is null, the event goes no
        // further.
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onTypeReceiveClick();
        }
    }

    @Override
    public void onTypeSendClick() {
        if (mNewAssetsRankTopItem != null) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                mNewAssetsRankTopItem.setRankRostrumImage(R.mipmap.bg_rank_rostrum_ys);
                mNewAssetsRankTopItem.setFirstHaloImage(R.mipmap.icon_bg_assets_rank_top_ys);
            } else {
                mNewAssetsRankTopItem.setRankRostrumImage(R.mipmap.bg_rank_rostrum_2);
                mNewAssetsRankTopItem.setFirstHaloImage(R.mipmap.icon_bg_assets_rank_top_2);
            }
            mNewAssetsRankTopItem.isHideNicknameStart(false);
            if (mNewAssetsRankAdapterItem != null) {
                mNewAssetsRankAdapterItem.isHideNicknameStart(false);
            }
        }
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onTypeSendClick();
        }
    }

    @Override
    public void onIntervalMonthClick() {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onIntervalMonthClick();
        }
    }

    @Override
    public void onIntervalWeekClick() {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onIntervalWeekClick();
        }
    }

    @Override
    public void onIntervalTotalClick() {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onIntervalTotalClick();
        }
    }


    /**
     * Stores the flag before refreshing, so the top and rank items that getItemView creates from
     * then on receive it.
     */
    public void notifyDataSetChanged(boolean isRich) {
        this.isRich = isRich;
        notifyDataSetChanged();
    }

    @Override
    public void onIntervalYearClick() {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onIntervalYearClick();
        }
    }
}
