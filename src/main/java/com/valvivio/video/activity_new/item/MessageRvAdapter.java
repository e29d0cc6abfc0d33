/*
 * Recycler view adapter for message rows. It makes every row through MessageAdapterItem and hands
 * each row the context and swipe list that this adapter holds.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;

public class MessageRvAdapter extends CommonBaseRvAdapter<Object> {

    private Context mContext;
    private SwipeRecyclerView mRecyclerView;

    public MessageRvAdapter(Context context, SwipeRecyclerView recyclerView) {
        super(context);
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        // A new item is made for each view type requested, and the view type is ignored, so every
        // row uses the same kind of item.
        return new MessageAdapterItem(mContext, mRecyclerView);
    }
}
