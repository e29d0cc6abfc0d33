/*
 * Lists search hits of two classes. getItemViewType maps SearchUserEntity to ITEM_USER, and
 * SearchVideoEntity to ITEM_LIVE or ITEM_VIDEO depending on isLiving(). getAdapterItem turns the
 * type into a user item or a video item, and the video item receives the isFromSearchResult flag.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.SearchUserAdapterItem;
import com.valvivio.video.adapter_new.item.SearchVideoAdapterItem;
import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;

public class SearchRvAdapter extends CommonBaseRvAdapter<Object> {

    public static final int ITEM_USER = 1;
    public static final int ITEM_LIVE = 2;
    public static final int ITEM_VIDEO = 3;

    private boolean isFromSearchResult;

    public SearchRvAdapter(Context context, boolean isFromSearchResult) {
        super(context);
        this.isFromSearchResult = isFromSearchResult;
    }

    /**
     * The single-argument form sets isFromSearchResult to false.
     */
    public SearchRvAdapter(Context context) {
        this(context, false);
    }

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        if (viewType == ITEM_USER) {
            return new SearchUserAdapterItem(mContext);
        } else if (viewType == ITEM_LIVE) {
            // Live and non-live videos share SearchVideoAdapterItem; the separate type ids only
            // keep their recycled holders in separate pools.
            return new SearchVideoAdapterItem(mContext, isFromSearchResult);
        } else if (viewType == ITEM_VIDEO) {
            return new SearchVideoAdapterItem(mContext, isFromSearchResult);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getList().get(position);
        if (object instanceof SearchUserEntity) {
            return ITEM_USER;
        } else if (object instanceof SearchVideoEntity) {
            if (((SearchVideoEntity) object).isLiving()) {
                return ITEM_LIVE;
            } else {
                return ITEM_VIDEO;
            }
        }
        // Other classes get 0, which matches no constant, so getAdapterItem returns null for them.
        return 0;
    }
}
