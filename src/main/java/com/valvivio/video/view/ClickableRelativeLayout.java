/*
 * A RelativeLayout that can swallow every touch: setClickable(false) makes onInterceptTouchEvent
 * return true, so its children stop getting touch events, while true (the default) lets them
 * through.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClickableRelativeLayout extends RelativeLayout {

    private boolean mClickable = true;

    public ClickableRelativeLayout(Context context) {
        super(context);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the flag is stored; super is not called, so the view's own clickable state stays as
        // it was.
        mClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mClickable;
    }
}
