/*
 * Grid view that measures to the full height of all its rows instead of scrolling them itself.
 */
package com.valvivio.video.activity_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A large AT_MOST bound that still fits the spec's 30-bit size field lets the height grow
        // to fit the content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
