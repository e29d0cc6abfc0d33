/*
 * ViewPager whose swiping can be turned off. While isSlide is true, touch events are neither
 * intercepted nor consumed, and returning false lets them pass on to other views. Both
 * setCurrentItem overloads force smoothScroll off, so every page change jumps without animation.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlideViewPager extends ViewPager {

    /**
     * Defaults to false, which keeps normal swiping; setting it true blocks swiping.
     */
    boolean isSlide;
    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否拦截事件
     * @return true-拦截，false-不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!isSlide) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isSlide) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setSlide(boolean isSlide) {
        this.isSlide=isSlide;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The caller's smoothScroll argument is ignored so every page change jumps directly.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
