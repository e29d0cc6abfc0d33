package com.valvivio.video.adapter_new.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.MineFansGroupEntity;

/**
 * 我的粉丝团还没有成员时，表头下方的空白提示
 */
public class EmptyFansAdapterItem implements AdapterItem<MineFansGroupEntity> {

    @Override
    public int getLayoutResId() {
        return R.layout.item_fans_group_empty;
    }

    @Override
    public void onBindViews(View rootView) {
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(MineFansGroupEntity model, int position) {
    }
}
