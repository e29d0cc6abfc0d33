package com.valvivio.video.view_new.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.old.api.RefreshHeader;

/**
 * Material 风格的下拉刷新头（旧版刷新布局的默认头）：圆盘上画一段弧，下拉时弧随拉动变长，刷新时旋转。
 * 画法同 com.scwang.smartrefresh.header.MaterialHeader，只是圆盘不带阴影、颜色取自主题色。
 */
public class MaterialHeader extends com.scwang.smartrefresh.header.MaterialHeader implements RefreshHeader {

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDiscPaint.clearShadowLayer();
    }

    /**
     * colors[0] 为圆盘颜色，colors[1]（若有）为弧的颜色
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            mDiscPaint.setColor(colors[0]);
            invalidate();
        }
        if (colors.length > 1) {
            setColorSchemeColors(colors[1]);
        }
    }
}
