/*
 * Adds grid spacing so that every cell in a row ends up the same width and neighbouring cells are
 * exactly `space` apart. It does this by splitting the gap between each cell's left and right
 * insets according to the cell's column.
 */
package com.valvivio.video.adapter_new;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int space;
    private boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // spanCount must be above zero, or the modulo throws. Example with spanCount 3 and space
        // 30. With includeEdge, columns get left/right 30/10, 20/20 and 10/30, so each inner gap
        // is 10+20 = 30. Without it, they get 0/20, 10/10 and 20/0, so each inner gap is 20+10 =
        // 30.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;


        if (includeEdge) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // With the edge included, only the first row gets top space, and every row gets bottom
            // space. Without it, every row after the first gets top space only.
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }

    }


    public SpaceItemDecoration(int spanCount, int space, boolean includeEdge) {
        this.spanCount = spanCount;
        this.space = space;
        this.includeEdge = includeEdge;
    }
}
