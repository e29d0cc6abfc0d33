/*
 * Binds ConvenientBannerActivity's banner, status space, page counter and like and comment labels
 * to its fields, and routes taps on the like, comment and close views to its onViewClick. unbind
 * nulls those fields, removes the three listeners and throws if called a second time.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;

public class ConvenientBannerActivity_ViewBinding implements Unbinder {
    private ConvenientBannerActivity target;

    /**
     * Held only so unbind can detach the listeners from the like label, the comment label and the
     * close view.
     */
    private View view7f090f20;
    private View view7f090f1f;
    private View view7f090274;

    public ConvenientBannerActivity_ViewBinding(ConvenientBannerActivity target) {
        // Searches the whole window from its decor view, so the layout must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public ConvenientBannerActivity_ViewBinding(final ConvenientBannerActivity target, View source) {
        this.target = target;

        View view;
        target.banner = Utils.findRequiredViewAsType(source, R.id.picture_banner, "field 'banner'", ConvenientBanner.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_trend_like, "field 'tvLikes' and method 'onViewClick'");
        target.tvLikes = Utils.castView(view, R.id.tv_trend_like, "field 'tvLikes'", AppCompatTextView.class);
        view7f090f20 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trend_comment, "field 'tvComment' and method 'onViewClick'");
        target.tvComment = Utils.castView(view, R.id.tv_trend_comment, "field 'tvComment'", AppCompatTextView.class);
        view7f090f1f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The close view gets a click handler but no field in the activity.
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClick'");
        view7f090274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConvenientBannerActivity target = this.target;
        // target is nulled before anything else is cleared, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.vStatusSpace = null;
        target.currentNum = null;
        target.tvLikes = null;
        target.tvComment = null;

        // Detaching each listener drops its captured reference to the activity.
        view7f090f20.setOnClickListener(null);
        view7f090f20 = null;
        view7f090f1f.setOnClickListener(null);
        view7f090f1f = null;
        view7f090274.setOnClickListener(null);
        view7f090274 = null;
    }
}
