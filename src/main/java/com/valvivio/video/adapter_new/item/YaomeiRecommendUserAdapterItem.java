/*
 * Shows recommended users as a three-column grid inside a nested RecyclerView that lives in one
 * row of an outer list. onBindView creates the inner grid and its adapter, and onBindData sets the
 * title, wires the refresh button and fills the adapter from the list passed to the constructor.
 * mAdapter is only assigned in onBindView, so onBindData, onClick and onNumber rely on it having
 * run first. The refresh click shuffles that same list in place. The inner adapter reports a
 * position through onNumber, which drops that user from both the item's list and the adapter's
 * list.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.YaomeiRecommendUserRvAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.callback.OnNumberCallback;

import java.util.Collections;
import java.util.List;

public class YaomeiRecommendUserAdapterItem implements IAdapterViewItem<Object>, View.OnClickListener, OnNumberCallback {
    private List<AttentionEntity> mUserList;
    private RecyclerView mRecyclerView;
    private YaomeiRecommendUserRvAdapter mAdapter;

    public YaomeiRecommendUserAdapterItem(List<AttentionEntity> userList) {
        mUserList = userList;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mRecyclerView = (RecyclerView) holder.findViewById(R.id.data_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
        mAdapter = new YaomeiRecommendUserRvAdapter(holder.getContext());
        // Registers this item as the position callback, which is how removal requests from the
        // inner grid reach onNumber.
        mAdapter.setPositionCallback(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onNumber(int value) {
        // The bounds check uses the item's own list, so with 3 users a value of 3 or -1 is ignored
        // and nothing is removed.
        if (value >= 0 && value < mUserList.size()) {
            mUserList.remove(value);
            mAdapter.getList().remove(value);
            // notifyItemRemoved animates just the removed cell, using the DefaultItemAnimator set
            // in onBindView, instead of rebinding the whole grid.
            mAdapter.notifyItemRemoved(value);
        }
    }

    @Override
    public void onClick(View v) {
        if (mUserList != null) {
            // The shuffle reorders the caller's list in place, so the new order persists for later
            // binds of this item.
            Collections.shuffle(mUserList);
            mAdapter.setList(mUserList);
        }
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        // A null list skips the whole bind, leaving the title, refresh button and grid contents as
        // they were.
        if (mUserList == null) {
            return;
        }
        holder.setText(com.qzlemontea.R.id.tv_title, holder.getContext().getString(R.string.author_recommend));
        holder.onClickView(R.id.tv_other, this);
        mAdapter.setList(mUserList);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_yaomei_recommend_list;
    }
}
