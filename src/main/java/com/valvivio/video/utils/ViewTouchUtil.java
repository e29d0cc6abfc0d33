package com.valvivio.video.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewTouchUtil {

    /**
     * 扩大 view 的点击区域（单位 dp），通过父 view 的 TouchDelegate 实现
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
                                               final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= ViewUtil.dp2Px(view.getContext(), top);
                bounds.bottom += ViewUtil.dp2Px(view.getContext(), bottom);
                bounds.left -= ViewUtil.dp2Px(view.getContext(), left);
                bounds.right += ViewUtil.dp2Px(view.getContext(), right);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
