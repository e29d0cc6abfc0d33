/*
 * Supplies the fixed item_assets_rank_footer layout for a RankUserEntity list; all three binding
 * callbacks are empty, so the row never changes with the data or position it is given.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;

public class AssetsRankAdapterFooterItem implements AdapterItem<RankUserEntity> {
    @Override
    public int getLayoutResId() {
        return R.layout.item_assets_rank_footer;
    }

    @Override
    public void onBindViews(View root) {
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(RankUserEntity rankUserEntity, int position) {

    }


}
