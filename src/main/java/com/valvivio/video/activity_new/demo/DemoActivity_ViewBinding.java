/*
 * Connects DemoActivity's annotated fields and its back-button handler to views looked up under a
 * root view, and undoes that on unbind. The one-argument constructor uses the window's decor view
 * as that root, so the activity's content must already be set. unbind clears the target's fields
 * and detaches the click listener, and it may run only once.
 */
package com.valvivio.video.activity_new.demo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class DemoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the binding as already released.
     */
    private DemoActivity target;

    private View view7f0905c0;

    @UiThread
    public DemoActivity_ViewBinding(DemoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DemoActivity_ViewBinding(final DemoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name is used in that message.
        target.mTvCommonTitle = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvCommonTitle'", TextView.class);
        target.mTvTitleFunc = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_title_fun, "field 'mTvTitleFunc'", TextView.class);
        target.mIvTitleFunc = Utils.<ImageView>findRequiredViewAsType(source, com.ccvideo.R.id.iv_title_fun, "field 'mIvTitleFunc'", ImageView.class);

        view7f0905c0 = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
        ((View) view7f0905c0).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DemoActivity target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCommonTitle = null;
        target.mTvTitleFunc = null;
        target.mIvTitleFunc = null;

        view7f0905c0.setOnClickListener(null);
        view7f0905c0 = null;
    }
}
