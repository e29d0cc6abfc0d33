/*
 * Header variant of VideoCommonAdapterItem that swaps in its own layout and loads the thumbnail
 * through ImageUtil with a large placeholder logo.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.utils.ImageUtil;

public class VideoHeaderAdapterItem extends VideoCommonAdapterItem {

    public VideoHeaderAdapterItem(Context context) {
        super(context);
    }

    @Override
    protected void loadThumb(String url) {
        ImageUtil.load(mContext, videoThumbIv, url, R.drawable.load_logo_icon_big);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_video_header;
    }
}
