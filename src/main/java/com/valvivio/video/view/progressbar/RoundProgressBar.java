package com.valvivio.video.view.progressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.valvivio.video.view.CircularProgressView;

/**
 * 下载进度圆环：底环加从顶部顺时针的进度弧，进度 0~100（同 CircularProgressView，底环为浅灰）
 */
public class RoundProgressBar extends CircularProgressView {

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, Color.parseColor("#33000000"));
    }
}
