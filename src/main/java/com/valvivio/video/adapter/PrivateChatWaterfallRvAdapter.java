/*
 * Builds a waterfall list of OneToOneEntity in which type 1 entries become fixed-height
 * placeholders sized by action_bar_height2 and all others become PrivateChatWaterfallAdapterItem
 * instances tied to the RecyclerView. Items attached to the window are tracked in mAdapterItems,
 * so the host's resume, pause and release calls reach only items currently attached. On attach an
 * item is added and told through onAttachFromRecyclerView; on detach it is removed and told
 * through onDetachFromRecyclerView.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter.item.ChangeHeightAdapterItem;
import com.valvivio.video.adapter.item.PrivateChatWaterfallAdapterItem;
import com.valvivio.video.bean.solo.OneToOneEntity;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatWaterfallRvAdapter extends CommonBaseRvAdapter<OneToOneEntity> {

    private RecyclerView mRecyclerView;
    /**
     * Holds the video items currently attached to the window; placeholder items never enter this
     * list.
     */
    private List<PrivateChatWaterfallAdapterItem> mAdapterItems = new ArrayList<>();

    public PrivateChatWaterfallRvAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
    }

    @Override
    protected IAdapterViewItem<OneToOneEntity> getAdapterItem(int viewType) {
        //类型为1的是顶部占位条目
        if (1 == getList().get(viewType).getType()) {
            return new ChangeHeightAdapterItem(mContext.getResources().getDimensionPixelSize(
                    R.dimen.action_bar_height2));
        }
        return new PrivateChatWaterfallAdapterItem(mContext, mRecyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(CommonBaseRVHolder<OneToOneEntity> holder) {
        super.onViewDetachedFromWindow(holder);
        IAdapterViewItem<OneToOneEntity> item = holder.getItem();
        if (item instanceof PrivateChatWaterfallAdapterItem) {
            PrivateChatWaterfallAdapterItem privateChatWaterfallAdapterItem = (PrivateChatWaterfallAdapterItem) item;
            mAdapterItems.remove(privateChatWaterfallAdapterItem);
            privateChatWaterfallAdapterItem.onDetachFromRecyclerView();
        }
    }

    @Override
    public void onViewAttachedToWindow(CommonBaseRVHolder<OneToOneEntity> holder) {
        super.onViewAttachedToWindow(holder);
        IAdapterViewItem<OneToOneEntity> item = holder.getItem();
        if (item instanceof PrivateChatWaterfallAdapterItem) {
            PrivateChatWaterfallAdapterItem privateChatWaterfallAdapterItem = (PrivateChatWaterfallAdapterItem) item;
            mAdapterItems.add(privateChatWaterfallAdapterItem);
            privateChatWaterfallAdapterItem.onAttachFromRecyclerView();
        }
    }

    /**
     * Asks each attached item to resume its video; the list is created with the field, so the null
     * check never skips the loop.
     */
    public void onResumeVideo() {
        if (mAdapterItems != null) {
            for (PrivateChatWaterfallAdapterItem privateChatWaterfallAdapterItem : mAdapterItems) {
                privateChatWaterfallAdapterItem.resumeVideoInFirst();
            }
        }
    }

    /**
     * Pauses every attached item and keeps it tracked, so a later onResumeVideo reaches the same
     * items.
     */
    public void onPauseVideo() {
        if (mAdapterItems != null) {
            for (PrivateChatWaterfallAdapterItem privateChatWaterfallAdapterItem : mAdapterItems) {
                privateChatWaterfallAdapterItem.pauseVideo();
            }
        }
    }

    /**
     * Detaches each tracked item and empties the list, so pause and resume do nothing until views
     * attach again.
     */
    public void releaseAll() {
        if (mAdapterItems != null) {
            for (PrivateChatWaterfallAdapterItem privateChatWaterfallAdapterItem : mAdapterItems) {
                privateChatWaterfallAdapterItem.onDetachFromRecyclerView();
            }
            mAdapterItems.clear();
        }
    }
}
