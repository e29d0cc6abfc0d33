/*
 * Binds SucCashOutActivity's title, back icon and status space to their fields and sends clicks on
 * the confirm button to onViewClick through a DebouncingOnClickListener. The one-argument
 * constructor uses the window's decor view as the lookup root, so it needs the content view to be
 * set first. The confirm view is kept in a field so unbind can detach its listener. unbind also
 * nulls the three bound fields, and a second call to unbind throws.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class SucCashOutActivity_ViewBinding implements Unbinder {
    private SucCashOutActivity target;

    private View confirmBtnView;

    public SucCashOutActivity_ViewBinding(SucCashOutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SucCashOutActivity_ViewBinding(final SucCashOutActivity target, View source) {
    this.target = target;

        View view;
        target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_common_back, "field 'ivBack'", ImageView.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        // The confirm button has no field in the activity; only its click binding exists, so only
        // this view reference is kept.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.comfirm_btn, "method 'onViewClick'");
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SucCashOutActivity target = this.target;
        // Guards against unbinding twice, because target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitle = null;
        target.ivBack = null;
        target.vStatusSpace = null;

        // Detaches the click listener so the button no longer holds a reference that leads back to
        // the activity.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
