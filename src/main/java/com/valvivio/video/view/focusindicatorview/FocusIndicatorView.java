/*
 * Shows a manual focus box by swapping this view's background drawable. showStart, showSuccess and
 * showFail each set a different drawable resource, and clear removes the background. The view
 * draws nothing of its own.
 */
package com.valvivio.video.view.focusindicatorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ccvideo.R;

/**
 * Manual focus box
 */

public class FocusIndicatorView extends View implements FocusIndicator {
    /**
     * Use a custom style
     *
     * @param context
     * @param attrs
     */
    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Use default style
     *
     * @param context
     */
    public FocusIndicatorView(Context context) {
        super(context);
    }

    @Override
    public void showStart() {
        setDrawable(R.drawable.focusicon);
    }

    @Override
    public void clear() {
        // Removing the background hides the box while the view keeps its place in the layout.
        setBackgroundDrawable(null);
    }

    /**
     * This is the shared helper for the three show methods, and it loads the drawable from
     * resources on every call.
     */
    private void setDrawable(int id) {
        setBackgroundDrawable(getResources().getDrawable(id));
    }

    @Override
    public void showFail() {
        setDrawable(R.drawable.focusicon_failure);
    }

    @Override
    public void showSuccess() {
        setDrawable(R.drawable.focusicon_success);
    }
}
