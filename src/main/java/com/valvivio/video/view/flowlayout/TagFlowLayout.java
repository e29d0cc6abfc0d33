package com.valvivio.video.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签的流式布局（搜索页的热门与历史标签）
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
