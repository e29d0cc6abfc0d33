/*
 * Header item that only supplies its layout. All three callbacks are empty, so the UserEntity
 * passed in is never shown and the header displays only what the layout itself contains.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.UserEntity;

public class HeaderCityWideUserAdapterItem implements AdapterItem<UserEntity> {

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_city_wide_user;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(UserEntity model, int position) {
    }

}
