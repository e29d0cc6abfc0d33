package com.valvivio.video.view.indicator.indicator;

import android.content.Context;

/**
 * 与标题同宽的块状指示器，线高可设为整个导航栏的高度。
 */
public class LinePagerIndicatorEx extends LinePagerIndicator {

    public LinePagerIndicatorEx(Context context) {
        super(context);
        setMode(MODE_MATCH_EDGE);
    }
}
