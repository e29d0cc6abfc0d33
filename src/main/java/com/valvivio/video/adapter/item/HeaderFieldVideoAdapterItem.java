package com.valvivio.video.adapter.item;

import android.content.Context;

/**
 * 关注页中正在直播的内容，以直播大图卡片显示
 */
public class HeaderFieldVideoAdapterItem extends VideoHeaderAdapterItem {

    public HeaderFieldVideoAdapterItem(Context context) {
        super(context);
    }
}
