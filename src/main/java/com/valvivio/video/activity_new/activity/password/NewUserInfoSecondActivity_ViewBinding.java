/*
 * Connects the activity's views. Each required view is looked up by id in the source view, which
 * defaults to the decor view, and is cast into its field on the activity. Each of the five
 * clickable views gets a debouncing listener that forwards to onViewClick, and a reference to it
 * is kept. unbind then clears the fields and listeners, and it may be called only once.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class NewUserInfoSecondActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null target marks the bindings as already released.
     */
    private NewUserInfoSecondActivity target;

    /**
     * Clickable views kept only so that unbind can remove their listeners.
     */
    private View view2131296687;
    private View view2131300138;
    private View view2131300106;
    private View view2131299926;
    private View view2131297728;

    /**
     * Binds against the window's decor view, so the content layout must be set before this runs.
     */
    public NewUserInfoSecondActivity_ViewBinding(NewUserInfoSecondActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A lookup fails with the given field description if the id is missing or the view has the
     * wrong type. All five clickable views share onViewClick, which tells them apart by view id.
     */
    public NewUserInfoSecondActivity_ViewBinding(final NewUserInfoSecondActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_finish, "field 'finishBtn' and method 'onViewClick'");
        target.finishBtn = Utils.castView(view, R.id.btn_finish, "field 'finishBtn'", AppCompatButton.class);
        view2131296687 = view;
        // The debouncing listener ignores further clicks until a posted reset runs on the main
        // thread, so a fast double tap on finish does not register twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.upload_layout,
                "field 'headLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClick'");
        target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", AppCompatTextView.class);
        view2131300138 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The title action and back button ids come from the other R class, matching the ids
        // onViewClick switches on.
        view = Utils.findRequiredView(source, com.qzlemontea.R.id.tv_title_fun, "field 'tvSkip' and method 'onViewClick'");
        target.tvSkip = Utils.castView(view, com.qzlemontea.R.id.tv_title_fun, "field 'tvSkip'", AppCompatTextView.class);
        view2131300106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
        view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tv_modify' and method 'onViewClick'");
        target.tv_modify = Utils.castView(view, R.id.tv_modify, "field 'tv_modify'", AppCompatTextView.class);
        view2131299926 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rootLayout = Utils.findRequiredView(source, R.id.user_info_second_layout, "field 'rootLayout'");
        target.commonTitleLayout = Utils.findRequiredView(source, R.id.common_title_layout, "field 'commonTitleLayout'");
        view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn' and method 'onViewClick'");
        target.commonBackBtn = Utils.castView(view, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
        view2131297728 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.hintLabel = Utils.findRequiredViewAsType(source, R.id.user_info_second_hint, "field 'hintLabel'",
                AppCompatTextView.class);
    }

    /**
     * Nulls every bound field and removes each stored listener, so neither the views nor this
     * object keep references to the activity; a second call throws.
     */
    @Override
    public void unbind() {
        NewUserInfoSecondActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.finishBtn = null;
        target.headLayout = null;
        target.tvUpload = null;
        target.tvSkip = null;
        target.vStatusSpace = null;
        target.tv_modify = null;
        target.rootLayout = null;
        target.commonTitleLayout = null;
        target.commonBackBtn = null;
        target.hintLabel = null;

        view2131296687.setOnClickListener(null);
        view2131296687 = null;
        view2131300138.setOnClickListener(null);
        view2131300138 = null;
        view2131300106.setOnClickListener(null);
        view2131300106 = null;
        view2131299926.setOnClickListener(null);
        view2131299926 = null;
        view2131297728.setOnClickListener(null);
        view2131297728 = null;
    }
}
