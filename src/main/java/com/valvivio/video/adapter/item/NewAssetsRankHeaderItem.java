package com.valvivio.video.adapter.item;

import android.view.View;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.NewAssetsRankUserEntity;

/**
 * 新排行榜的表头：收礼/送礼与周/月/年/总四个时段的切换，同 AssetsRankHeaderItem。
 */
public class NewAssetsRankHeaderItem implements AdapterItem<NewAssetsRankUserEntity> {

    private final AssetsRankHeaderItem mHeaderItem = new AssetsRankHeaderItem();

    @Override
    public int getLayoutResId() {
        return mHeaderItem.getLayoutResId();
    }

    @Override
    public void onBindViews(View rootView) {
        mHeaderItem.onBindViews(rootView);
    }

    @Override
    public void onSetViews() {
        mHeaderItem.onSetViews();
    }

    @Override
    public void onUpdateViews(NewAssetsRankUserEntity model, int position) {
    }

    public void setOnHeaderClickListener(OnHeaderClickerListener listener) {
        mHeaderItem.setOnHeaderClickListener(listener);
    }

    /**
     * 表头中各选项的点击
     */
    public interface OnHeaderClickerListener extends AssetsRankHeaderItem.OnHeaderClickerListener {
    }
}
