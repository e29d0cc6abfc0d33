/*
 * A subclass of MagicIndicator that adds no behaviour; its constructors only pass through, the
 * AttributeSet one serving layout inflation.
 */
package com.valvivio.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valvivio.video.view.indicator.MagicIndicator;

public class MyTabLayout extends MagicIndicator {

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context) {
        super(context);
    }
}
