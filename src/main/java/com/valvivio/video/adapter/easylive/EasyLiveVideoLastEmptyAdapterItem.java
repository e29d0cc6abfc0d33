/*
 * Supplies the fixed item_empty_lastliving row for a VideoEntity list; both binding callbacks are
 * empty, so the row shows only what the layout holds, whatever entity or position it is given.
 */
package com.valvivio.video.adapter.easylive;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.video.VideoEntity;

public class EasyLiveVideoLastEmptyAdapterItem implements IAdapterViewItem<VideoEntity> {

    @Override
    public void onBindData(CommonBaseRVHolder<VideoEntity> holder, VideoEntity data, int position) {
    }

    @Override
    public void onBindView(CommonBaseRVHolder<VideoEntity> holder) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_empty_lastliving;

    }


}
