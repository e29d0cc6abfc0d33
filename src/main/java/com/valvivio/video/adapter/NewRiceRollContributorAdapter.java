/*
 * Lists ranked users in a RecyclerView, giving ranks 1 to 3 their own view types and a front item
 * view, while other ranks use the base adapter's default type and the regular item view. Each item
 * view is built on request and receives the matching spike click listener held by the adapter at
 * that moment. For that reason the listener setters have to be called before items are created if
 * those items are to get the listeners.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.ContributorHeaderTabItem;
import com.valvivio.video.adapter.item.FrontRiceRollContributorAdapterItem;
import com.valvivio.video.adapter.item.RiceRollContributorAdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

public class NewRiceRollContributorAdapter extends CommonRcvAdapter<RankUserEntity> {
    /**
     * The type keys are boxed Integer objects. getItemView compares them with ==, which only
     * matches these same instances returned by getItemViewType.
     */
    public static final Object ITEM_TYPE_FIRST = 5;
    public static final Object ITEM_TYPE_SECOND = 6;
    public static final Object ITEM_TYPE_THIRD = 7;
    private static final Object ITEM_TYPE_HEADER = 1;
    private ContributorHeaderTabItem.OnPinnedViewClick mHeaderClick;
    private RiceRollContributorAdapterItem.OnSpikeListClickListener spikeItemListener;
    private FrontRiceRollContributorAdapterItem.OnSpikeListClickListener spikeListClickListener;

    private Context mContext;

    public NewRiceRollContributorAdapter(Context context, List<RankUserEntity> datas) {
        super(datas);
        this.mContext = context;
    }

    public void setHeaderClick(ContributorHeaderTabItem.OnPinnedViewClick click) {
        mHeaderClick = click;
    }


    /**
     * A rank of 2, for example, returns ITEM_TYPE_SECOND. Any rank other than 1, 2 or 3 falls
     * through to the base class's type.
     */
    @Override
    public Object getItemViewType(RankUserEntity rankUserEntity) {
        if (rankUserEntity.getRank() == 1) {
            return ITEM_TYPE_FIRST;
        } else if (rankUserEntity.getRank() == 2) {
            return ITEM_TYPE_SECOND;
        } else if (rankUserEntity.getRank() == 3) {
            return ITEM_TYPE_THIRD;
        }
        return super.getItemViewType(rankUserEntity);
    }

    @Override
    public AdapterItem<RankUserEntity> getItemView(Object type) {
        // The type is passed into the front item so that one class can render each of the three
        // top places.
        if (type == ITEM_TYPE_FIRST || type == ITEM_TYPE_SECOND || type == ITEM_TYPE_THIRD) {
            FrontRiceRollContributorAdapterItem contributorAdapterItem = new FrontRiceRollContributorAdapterItem(mContext, type);
            contributorAdapterItem.setOnSpikeListClickListener(spikeListClickListener);
            return contributorAdapterItem;
        } else {
            RiceRollContributorAdapterItem contributorAdapterItem = new RiceRollContributorAdapterItem(mContext);
            contributorAdapterItem.setOnSpikeListClickListener(spikeItemListener);
            return contributorAdapterItem;
        }
    }

    /**
     * Only item views created after this call get the new listener, because the field is read when
     * getItemView builds an item.
     */
    public void setItemSpike(RiceRollContributorAdapterItem.OnSpikeListClickListener listener) {
        spikeItemListener = listener;
    }

    public void setFrontItemSpike(FrontRiceRollContributorAdapterItem.OnSpikeListClickListener listener) {
        spikeListClickListener = listener;
    }
}
