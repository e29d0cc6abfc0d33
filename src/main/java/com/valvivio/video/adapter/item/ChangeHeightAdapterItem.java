/*
 * Forces the height of the pinned view to the fixed value given at construction. onBindView must
 * run first to find the view, and onBindData then applies the height whenever the measured height
 * differs from it.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.LinearLayout;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.solo.OneToOneEntity;

public class ChangeHeightAdapterItem implements IAdapterViewItem<OneToOneEntity> {
    private View mPinnedView;
    private int mHeight;

    public ChangeHeightAdapterItem(int height) {
        this.mHeight = height;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<OneToOneEntity> holder, OneToOneEntity model, int position) {

        // Before the first layout pass, the measured height is 0, so a nonzero mHeight is applied
        // on the first bind.
        if (mPinnedView.getMeasuredHeight() != mHeight) {
            // The cast needs the view's parent to be a LinearLayout. Otherwise it throws a
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPinnedView.getLayoutParams();
            layoutParams.height = mHeight;
            mPinnedView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<OneToOneEntity> holder) {
        mPinnedView = holder.findViewById(R.id.pinned_view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pinned_enable_change_height;
    }
}
