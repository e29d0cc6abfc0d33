package com.valvivio.video.view.indicator.abs;

/**
 * 指示器中的一个标题
 */
public interface IPagerTitleView {

    /**
     * 被选中
     */
    void onSelected(int index, int totalCount);

    /**
     * 取消选中
     */
    void onDeselected(int index, int totalCount);

    /**
     * 滑动离开，leavePercent 由 0 到 1
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 滑动进入，enterPercent 由 0 到 1
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
