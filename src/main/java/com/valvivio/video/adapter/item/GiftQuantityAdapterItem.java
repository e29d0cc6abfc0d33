/*
 * Shows one gift-quantity option as text. onBindViews finds the single TextView, onUpdateViews
 * puts the given string into it unchanged, and onSetViews does nothing.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;

public class GiftQuantityAdapterItem implements AdapterItem<String> {

    private TextView mTextView;

    @Override
    public int getLayoutResId() {
        return R.layout.item_gift_quantity_adapter_item;
    }

    @Override
    public void onBindViews(View root) {
        mTextView = (TextView) root.findViewById(R.id.gift_quantity);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(String model, int position) {
        mTextView.setText(model);
    }
}
