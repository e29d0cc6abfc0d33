/*
 * RelativeLayout whose shorter constructors pass straight to the platform's longer RelativeLayout
 * constructors. Only the four-argument constructor, when called directly, obtains the MyUserPhoto
 * styled attributes for the given set.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ccvideo.R;

public class MyUserPhotoFrame extends RelativeLayout {
    public MyUserPhotoFrame(Context context) {
        super(context, null);
    }

    public MyUserPhotoFrame(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public MyUserPhotoFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, -1);
    }

    public MyUserPhotoFrame(Context context, AttributeSet attrs, int defStyle, int res) {
        super(context, attrs, defStyle, res);
        // The TypedArray from obtainStyledAttributes has to be recycled once read so the framework
        // can reuse it.
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyUserPhoto, 0, 0).recycle();
    }
}
