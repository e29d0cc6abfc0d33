/*
 * Fills the activity's annotated view fields and sends clicks on the close, take-photo and
 * select-image views to PulishDynamicActivity.onClick. The one-argument constructor searches the
 * window's decor view. unbind clears each field and listener and throws if the bindings were
 * already cleared.
 */
package com.valvivio.video.activity_new.activity.userInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PulishDynamicActivity_ViewBinding implements Unbinder {
    private PulishDynamicActivity target;

    private View view7f0905b8;
    private View view7f090840;
    private View view7f09082d;

    public PulishDynamicActivity_ViewBinding(PulishDynamicActivity target) {
        // The decor view is the search root, so the layout must already be set on the window,
        // since every lookup below is required.
        this(target, target.getWindow().getDecorView());
    }

    public PulishDynamicActivity_ViewBinding(final PulishDynamicActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
        // field or method name appears in the message.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
        target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tvTextNumber'", TextView.class);
        target.mLlImage = Utils.findRequiredView(source, R.id.ll_image, "field 'mLlImage'");
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", TextView.class);
        view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_close, "method 'onClick'");
        // The three click views are kept in fields so unbind can remove their listeners later.
        view7f0905b8 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);            }
        });
        view = Utils.findRequiredView(source, R.id.ll_take_photo, "method 'onClick'");
        view7f090840 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_iamge, "method 'onClick'");
        view7f09082d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);            }
        });
    }

    @Override
    public void unbind() {
        PulishDynamicActivity target = this.target;
        // Clearing target first makes a second unbind throw at once instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.vStatusSpace = null;
        target.rvImage = null;
        target.tvTextNumber = null;
        target.mLlImage = null;
        target.btnPublish = null;

        view7f0905b8.setOnClickListener(null);
        view7f0905b8 = null;
        view7f090840.setOnClickListener(null);
        view7f090840 = null;
        view7f09082d.setOnClickListener(null);
        view7f09082d = null;
    }
}
