/*
 * Wraps a single tag child in a FrameLayout and adds a checked flag to its drawable state, so a
 * state-list background on this view can show selection. Toggling or setting the flag refreshes
 * that state only when the value actually changes.
 */
package com.valvivio.video.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagView extends FrameLayout implements Checkable {

    private boolean isChecked;
    private static final int[] CHECK_STATE = {
            android.R.attr.state_checked,
    };

    /**
     * The tag content is assumed to be the first child, and this returns null when no child has
     * been added.
     */
    public View getTagView() {
        return getChildAt(0);
    }

    public TagView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.isChecked != checked) {
            this.isChecked = checked;
            // Skipping the refresh on an unchanged value avoids rebuilding the drawable state for
            // nothing. The refresh ends up calling onCreateDrawableState.
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot reserves room for the single state_checked entry merged below. Without
        // it, mergeDrawableStates would have no space in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) mergeDrawableStates(drawableState, CHECK_STATE);
        return drawableState;
    }


    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

}
