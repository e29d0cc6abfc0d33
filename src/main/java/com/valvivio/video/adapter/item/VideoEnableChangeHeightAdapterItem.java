/*
 * Shows a spacer row whose pinned view is forced to the height given at construction. Each bind
 * compares the measured height with that target and rewrites the layout params only when they
 * differ.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.LinearLayout;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;

public class VideoEnableChangeHeightAdapterItem implements AdapterItem {

    private View mPinnedView;

    private int mHeight;

    public VideoEnableChangeHeightAdapterItem(int height) {
        mHeight = height;
    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        if (mPinnedView.getMeasuredHeight() != mHeight) {
            // The cast requires the pinned view's parent to use LinearLayout params. Before the
            // first layout the measured height is 0, so a non-zero target is applied on that first
            // bind.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPinnedView.getLayoutParams();
            layoutParams.height = mHeight;
            mPinnedView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pinned_enable_change_height;
    }

    @Override
    public void onBindViews(View root) {
        mPinnedView = root.findViewById(R.id.pinned_view);
    }

    @Override
    public void onSetViews() {
    }
}
