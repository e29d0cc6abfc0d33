/*
 * Shows a feed of followed users in which each visible item runs an animation while its view is on
 * screen. Attach starts the animation and records the item. Detach pauses it and drops the record,
 * so that resumeAnim and pauseAnim act only on items currently attached.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.SisterFollowAdapterItem;
import com.valvivio.video.bean.MultiTypeContentEntity;

import java.util.ArrayList;
import java.util.List;

public class YaomeiFollowsRvAdapter extends CommonBaseRvAdapter<MultiTypeContentEntity> {
    /**
     * Holds the items whose views are attached right now, maintained by the attach and detach
     * callbacks.
     */
    private List<SisterFollowAdapterItem> items = new ArrayList<>();

    public YaomeiFollowsRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<MultiTypeContentEntity> getAdapterItem(int viewType) {
        // Every view type gets the same item class, so the list effectively has a single layout.
        SisterFollowAdapterItem adapterItem = new SisterFollowAdapterItem();

        return adapterItem;
    }

    @Override
    public void onViewAttachedToWindow(CommonBaseRVHolder<MultiTypeContentEntity> holder) {
        super.onViewAttachedToWindow(holder);
        IAdapterViewItem<MultiTypeContentEntity> item = holder.getItem();
        if(item instanceof SisterFollowAdapterItem){
            SisterFollowAdapterItem sisterFollowAdapterItem = (SisterFollowAdapterItem) item;
            sisterFollowAdapterItem.start();
            // If a holder were attached twice without a detach, it would appear twice here. remove
            // in the detach callback deletes only one occurrence.
            items.add(sisterFollowAdapterItem);
        }
    }

    @Override
    public void onViewDetachedFromWindow(CommonBaseRVHolder<MultiTypeContentEntity> holder) {
        super.onViewDetachedFromWindow(holder);
        IAdapterViewItem<MultiTypeContentEntity> item = holder.getItem();
        if(item instanceof SisterFollowAdapterItem){
            SisterFollowAdapterItem sisterFollowAdapterItem = (SisterFollowAdapterItem) item;
            sisterFollowAdapterItem.pause();
            items.remove(sisterFollowAdapterItem);
        }
    }

    /**
     * Restarts only the attached items, for example when the host screen becomes visible again.
     */
    public void resumeAnim() {
        for (SisterFollowAdapterItem item : items) {
            item.start();
        }
    }

    public void pauseAnim() {
        for (SisterFollowAdapterItem item : items) {
            item.pause();
        }
    }
}
