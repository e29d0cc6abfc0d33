package com.valvivio.video.view.indicator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 跟随页面滑动的指示器（如下划线）
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 各标题在导航栏中的位置，下标与页面一致
     */
    void onPositionDataProvide(List<Rect> dataList);
}
