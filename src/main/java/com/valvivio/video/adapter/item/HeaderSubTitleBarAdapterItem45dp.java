/*
 * Adapter item for a sub-title bar whose container background can be replaced. changeBackground
 * stores a drawable, and onSetViews applies it once onBindViews has found the container.
 */
package com.valvivio.video.adapter.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;

public class HeaderSubTitleBarAdapterItem45dp implements AdapterItem {
    private View mContainer;
    private Drawable mBgDrawable;

    @Override
    public int getLayoutResId() {
        return R.layout.item_header_sub_title_bar_45;
    }

    @Override
    public void onBindViews(View root) {
        mContainer = root.findViewById(R.id.ll_title_bar_45);
    }

    @Override
    public void onSetViews() {
       // With no drawable stored, the layout's own background stays.
       if (mBgDrawable == null) {
            return;
        }
        mContainer.setBackground(mBgDrawable);
    }

    @Override
    public void onUpdateViews(Object model, int position) {

    }

    /**
     * Only stores the drawable. It appears the next time onSetViews runs.
     */
    public void changeBackground(Drawable drawable) {
        mBgDrawable = drawable;
    }
}
