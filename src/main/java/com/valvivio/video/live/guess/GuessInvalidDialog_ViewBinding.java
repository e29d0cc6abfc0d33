/*
 * Binds the tv_submit view of a GuessInvalidDialog to its mButton field as a Button and clears
 * that field on unbind. Given only the dialog, the lookup starts from the window's decor view.
 * Because the first unbind nulls target, a second call throws IllegalStateException.
 */
package com.valvivio.video.live.guess;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class GuessInvalidDialog_ViewBinding implements Unbinder {
    private GuessInvalidDialog target;

    public GuessInvalidDialog_ViewBinding(GuessInvalidDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuessInvalidDialog_ViewBinding(GuessInvalidDialog target, View source) {
        this.target = target;

        // The lookup fails if tv_submit is missing or is not a Button.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        GuessInvalidDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
    }
}
