/*
 * Binds MemedaAlertDialog's message text view, and sends clicks on its cancel and submit buttons
 * to the dialog's onClick through debouncing listeners. unbind clears the field, detaches both
 * listeners and marks the binding as used, so a second unbind throws.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.R;

public class MemedaAlertDialog_ViewBinding implements Unbinder {
    private MemedaAlertDialog target;

    private View btnCancelView;

    private View btnSubmitView;

    /**
     * Searches from the window's decor view, so the dialog's content view must be set first.
     */
    public MemedaAlertDialog_ViewBinding(MemedaAlertDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MemedaAlertDialog_ViewBinding(final MemedaAlertDialog target, View source) {
        this.target = target;

        View view;
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTvMessage'", TextView.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.btn_cancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.btn_suxbmit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled first and acts as the already-unbound marker.
        MemedaAlertDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMessage = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
