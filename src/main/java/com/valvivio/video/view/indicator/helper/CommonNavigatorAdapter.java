package com.valvivio.video.view.indicator.helper;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.valvivio.video.view.indicator.abs.IPagerIndicator;
import com.valvivio.video.view.indicator.abs.IPagerTitleView;

/**
 * CommonNavigator 的数据源：标题个数、每个标题的View和指示器
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
