/*
 * A NestedScrollView that can jump to its end and that reports its vertical scroll offset to a
 * single listener whenever the scroll position changes.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class FeelScrollView extends NestedScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;

    public FeelScrollView(Context context) {
        super(context);
    }

    public FeelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeelScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void srcollToBottom() {
        // Posting delays fullScroll until after pending layout, so content that was just added is
        // counted when scrolling to the bottom.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mOnScrollChangedListener) {
            // Only the current vertical offset is passed on; horizontal and previous values are
            // dropped.
            mOnScrollChangedListener.onScrollChanged(getScrollY());
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.mOnScrollChangedListener = listener;
    }
}
