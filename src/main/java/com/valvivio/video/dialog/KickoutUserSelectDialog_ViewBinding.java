/*
 * Connects the views of a KickoutUserSelectDialog's layout to the dialog and sends their clicks to
 * it. The two-argument constructor looks up each required view by id under the given root. It
 * stores the checked text view and the edit text into the dialog's fields. It gives seven views a
 * debouncing click listener that calls the dialog's single onClick, so that method must tell the
 * views apart by id. The view references are kept here only so unbind can detach those listeners,
 * and unbind may run only once per binding.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class KickoutUserSelectDialog_ViewBinding implements Unbinder {
    /**
     * Dialog that receives the bound fields and clicks. unbind sets it to null, which is how a
     * second unbind is detected.
     */
    private KickoutUserSelectDialog target;

    /**
     * Each of these view fields is held only so unbind can clear that view's click listener and
     * drop the reference.
     */
    private View selectKickTimeView;

    private View kickBtnCancelView;

    private View kickBtnConfirmView;

    private View kickForeverView;

    private View kickThisLiveView;

    private View kickTimeReduceView;

    private View kickTimeAddView;

    /**
     * Uses the dialog window's decor view as the search root, so the dialog's content view must
     * already be set or the required lookups fail.
     */
    public KickoutUserSelectDialog_ViewBinding(KickoutUserSelectDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public KickoutUserSelectDialog_ViewBinding(final KickoutUserSelectDialog target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception that findRequiredView throws when
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.select_kick_time, "field 'mCtvSelectTime' and method 'onClick'");
        target.mCtvSelectTime = Utils.castView(view, R.id.select_kick_time, "field 'mCtvSelectTime'", CheckedTextView.class);
        selectKickTimeView = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // has run, so a fast double tap on any of these views reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The time input is only bound as a field and gets no click handler.
        target.mEtTime = Utils.findRequiredViewAsType(source, R.id.text_input_time, "field 'mEtTime'", EditText.class);
        view = Utils.findRequiredView(source, R.id.kick_btn_cancel, "method 'onClick'");
        kickBtnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.kick_btn_confirm, "method 'onClick'");
        kickBtnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.kick_forever, "method 'onClick'");
        kickForeverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.kick_this_live, "method 'onClick'");
        kickThisLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_kick_time_reduce, "method 'onClick'");
        kickTimeReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_kick_time_add, "method 'onClick'");
        kickTimeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the dialog's fields can still be
        // reset below; a second call finds null and throws.
        KickoutUserSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCtvSelectTime = null;
        target.mEtTime = null;

        // Removing each listener drops the anonymous listener's reference to the dialog, so a view
        // that outlives the binding does not keep the dialog reachable.
        selectKickTimeView.setOnClickListener(null);
        selectKickTimeView = null;
        kickBtnCancelView.setOnClickListener(null);
        kickBtnCancelView = null;
        kickBtnConfirmView.setOnClickListener(null);
        kickBtnConfirmView = null;
        kickForeverView.setOnClickListener(null);
        kickForeverView = null;
        kickThisLiveView.setOnClickListener(null);
        kickThisLiveView = null;
        kickTimeReduceView.setOnClickListener(null);
        kickTimeReduceView = null;
        kickTimeAddView.setOnClickListener(null);
        kickTimeAddView = null;
    }
}
