/*
 * Spaces grid items: getItemOffsets gives each child left or right padding by its position modulo
 * spanCount, plus a bottom gap. The helpers count rows and find the child's row through a
 * GridLayoutManager's SpanSizeLookup, so the last row gets a 210-pixel bottom offset instead of
 * the normal gap.
 */
package com.valvivio.video.adapter_new;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ImageItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int space;
    private boolean includeEdge;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = parent.getAdapter().getItemCount();
        if (size <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int current = parent.getChildAdapterPosition(view);
        if (current == RecyclerView.NO_POSITION) {
            return;
        }
        int groupCount = getGroupCount(layoutManager, size);
        int groupIndex = getGroupIndex(layoutManager, current);

        // Positions divisible by spanCount get right spacing only, and all others get left spacing
        // only; with spanCount 2, position 0 gets right spacing and position 3 gets left spacing.
        boolean isLastRaw = (parent.getChildAdapterPosition(view) % spanCount == 0) ? true : false;
        if (isLastRaw) {
            outRect.left = 0;
            outRect.right = space;
        } else {
            outRect.left = space;
            outRect.right = 0;
        }
        outRect.top = 0;
        outRect.bottom = space;

        // The pre-decrement turns the row count into the last row's index: 5 items in 2 columns
        // give 3 rows, so position 4 in row 2 matches. For non-grid managers the count is 0 and
        // becomes -1, so no item matches.
        if (groupIndex == --groupCount) {
            outRect.bottom = 210;
        }
    }


    public ImageItemDecoration(int spanCount, int space, boolean includeEdge) {
        this.spanCount = spanCount;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    private int getGroupIndex(RecyclerView.LayoutManager layoutManager, int position){
        if (!(layoutManager instanceof GridLayoutManager)) {
            return position;
        }
        GridLayoutManager manager = (GridLayoutManager)layoutManager;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
        if (spanSizeLookup == null) return position;
        return spanSizeLookup.getSpanGroupIndex(position, manager.getSpanCount());
    }
    /**
     * Counts the positions whose span index is 0, which are the row starts; 5 items in 2 spans
     * start rows at 0, 2 and 4, giving 3.
     */
    private int getGroupCount(RecyclerView.LayoutManager layoutManager, int size) {
        int groupCount = 0;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager)layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
            int spanCount = manager.getSpanCount();
            for (int i = 0; i < size; i++) {
                if (spanSizeLookup.getSpanIndex(i, spanCount) == 0) {
                    groupCount ++;
                }
            }
        }
        return groupCount;
    }
}
