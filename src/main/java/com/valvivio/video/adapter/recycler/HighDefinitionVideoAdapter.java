/*
 * Shows VideoEntity items, where an entity with pinned equal to 1024 becomes a header spacer row
 * of settable height and every other entity a HighDefinitionVideoItem.
 */
package com.valvivio.video.adapter.recycler;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.HighDefinitionVideoItem;
import com.valvivio.video.adapter.item.VideoEnableChangeHeightAdapterItem;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class HighDefinitionVideoAdapter extends CommonRcvAdapter<VideoEntity> {
    /**
     * These are plain Object instances compared by reference in getItemView, so each type is
     * identified only by these exact objects.
     */
    public static Object TYPE_HEADER = new Object();
    public static Object TYPE_DEFAULT = new Object();

    private int mHeaderHeight;

    public HighDefinitionVideoAdapter(List<VideoEntity> videoEntities) {
        super(videoEntities);
    }

    /**
     * The height is read when the header row is created, so it must be set before that; a header
     * built earlier keeps its old height, and the default is 0.
     */
    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    @Override
    public Object getItemViewType(VideoEntity entity) {
        if (entity.getPinned() == 1024) {
            return TYPE_HEADER;
        } else {
            return TYPE_DEFAULT;
        }
    }

    @Override
    public AdapterItem<VideoEntity> getItemView(Object type) {
        if (type == TYPE_HEADER) {
            return new VideoEnableChangeHeightAdapterItem(mHeaderHeight);
        } else {
            return new HighDefinitionVideoItem();
        }
    }

}
