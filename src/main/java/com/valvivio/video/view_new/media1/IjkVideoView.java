package com.valvivio.video.view_new.media1;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 短视频列表中使用的 ijkplayer 播放控件，行为同 media2.IjkVideoView
 */
public class IjkVideoView extends com.valvivio.video.view_new.media2.IjkVideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
