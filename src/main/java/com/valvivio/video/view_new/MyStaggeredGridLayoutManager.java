package com.valvivio.video.view_new;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvivio.video.utils.Logger;

/**
 * 瀑布流布局：数据在布局过程中被替换导致的越界只记录日志，不使列表崩溃
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("MyStaggeredGridLayoutManager", "onLayoutChildren " + e);
        }
    }
}
