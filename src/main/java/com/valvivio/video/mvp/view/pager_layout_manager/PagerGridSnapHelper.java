package com.valvivio.video.mvp.view.pager_layout_manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 使用：滑动停止时对齐到整页，快速滑动时翻到前一页或后一页
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int page = manager.getPosition(targetView) / manager.getOnePageSize();
            int delta = manager.getPageOffset(page) - manager.getOffset();
            if (manager.canScrollHorizontally()) {
                distance[0] = delta;
            } else {
                distance[1] = delta;
            }
        }
        return distance;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int firstOfPage = manager.getCurrentPage() * manager.getOnePageSize();
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child != null && manager.getPosition(child) == firstOfPage) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int length = manager.getPageOffset(1);
        if (length <= 0) {
            return RecyclerView.NO_POSITION;
        }
        int offset = manager.getOffset();
        int page = velocity > 0 ? (offset + length - 1) / length : offset / length;
        int lastPage = (manager.getItemCount() - 1) / manager.getOnePageSize();
        page = Math.max(0, Math.min(lastPage, page));
        return page * manager.getOnePageSize();
    }
}
