/*
 * A FrameLayout that fills itself with the layout_navigation layout, whichever of its four
 * constructors is used.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MyNavigationView extends FrameLayout {
    public MyNavigationView(Context context) {
        super(context);
        initView(context);
    }

    public MyNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MyNavigationView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With a null parent the root's own layout params are dropped, so addView gives it
        // FrameLayout's default match_parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_navigation,null);
        addView(view);

    }
}
