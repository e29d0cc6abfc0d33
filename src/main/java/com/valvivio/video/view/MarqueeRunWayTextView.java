package com.valvivio.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑道消息文字：单行，内容超出宽度时一直循环滚动
 */
public class MarqueeRunWayTextView extends AppCompatTextView {

    public MarqueeRunWayTextView(Context context) {
        this(context, null);
    }

    public MarqueeRunWayTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeRunWayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /**
     * 不需要焦点也一直滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
