/*
 * Connects the dialog's annotated fields and click handler to views: it looks up the five display
 * views, attaches debounced click listeners on tv_sayDelay and tv_ok that both call onViewClicked,
 * and undoes all of this in unbind.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class SoloReverseCallDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings have already
     * been released.
     */
    private SoloReverseCallDialog target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View view7f090ec9;
    private View view7f090e82;

    @UiThread
    public SoloReverseCallDialog_ViewBinding(SoloReverseCallDialog target) {
        // With no explicit source view, the views are looked up in the dialog window's decor view,
        // so the content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SoloReverseCallDialog_ViewBinding(final SoloReverseCallDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error that names the field when the id is missing from the
        // layout or the view has another type.
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvLogo'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_name, "field 'mTvNickname'", TextView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mTvCountDown'", TextView.class);
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.temp, "field 'mTvTemp'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_price, "field 'mTvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sayDelay, "method 'onViewClicked'");
        view7f090ec9 = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on decline or accept
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
        view7f090e82 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SoloReverseCallDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLogo = null;
        target.mTvNickname = null;
        target.mTvCountDown = null;
        target.mTvTemp = null;
        target.mTvPrice = null;

        // Removing the listeners lets the views stop referencing the dialog once they are
        // released.
        view7f090ec9.setOnClickListener(null);
        view7f090ec9 = null;
        view7f090e82.setOnClickListener(null);
        view7f090e82 = null;
    }
}
