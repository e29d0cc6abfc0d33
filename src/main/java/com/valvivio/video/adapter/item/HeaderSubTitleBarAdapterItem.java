/*
 * Adapter item that only inflates a fixed sub-title bar layout; it binds no views and shows no
 * data, so all three hooks are empty.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;

public class HeaderSubTitleBarAdapterItem implements AdapterItem {
    @Override
    public int getLayoutResId() {
        return R.layout.item_header_sub_title_bar;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int position) {

    }
}
