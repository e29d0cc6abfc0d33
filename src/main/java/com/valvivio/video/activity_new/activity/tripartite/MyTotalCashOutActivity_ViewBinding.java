/*
 * Wires the activity's annotated fields and click handler to views found by ID, matching the
 * activity's @BindView and @OnClick declarations. The constructor looks up each required view,
 * assigns nine fields and attaches a listener to four clickable views that forwards to
 * onViewClick. unbind reverses both and can run only once.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

/**
 * Holds the target until unbind() nulls it, which is how a second unbind is detected.
 */
public class MyTotalCashOutActivity_ViewBinding implements Unbinder {
    private MyTotalCashOutActivity target;

    /**
     * Kept only so that unbind can detach the click listeners; views bound only as fields need no
     * such reference.
     */
    private View commonRightTvView;
    private View crashBtnView;
    private View backView;
    private View certifBtnView;

    /**
     * Uses the window's decor view as the search root, so the content view must be set before this
     * runs or the required lookups throw.
     */
    public MyTotalCashOutActivity_ViewBinding(MyTotalCashOutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyTotalCashOutActivity_ViewBinding(final MyTotalCashOutActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message if the ID is absent; this view is
        // both assigned to commonRightTv and made clickable.
        view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'commonRightTv' and method 'onViewClick'");
        target.commonRightTv = Utils.castView(view, R.id.tv_title_fun, "field 'commonRightTv'", TextView.class);
        commonRightTvView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
        // handled, so rapid double taps reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // The mixed resource packages mirror the activity: title-bar IDs come from the imported R
        // and screen IDs from the fully qualified one.
        target.mCrash = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.crash_tv, "field 'mCrash'", TextView.class);
        target.todayCrash = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.today_rise_crash_tv, "field 'todayCrash'", TextView.class);
        target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);

        view = Utils.findRequiredView(source, com.ccvideo.R.id.rise_cash_btn, "field 'CrashBtn' and method 'onViewClick'");
        target.CrashBtn = Utils.castView(view, com.ccvideo.R.id.rise_cash_btn, "field 'CrashBtn'", Button.class);
        crashBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.toastTv = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.toast_tv, "field 'toastTv'", TextView.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        // The two layouts are bound as plain View, since the activity only toggles their
        // visibility.
        target.noCertification = Utils.findRequiredView(source, com.ccvideo.R.id.no_certification_layout, "field 'noCertification'");
        target.Certification = Utils.findRequiredView(source, com.ccvideo.R.id.certification_layout, "field 'Certification'");

        // The back button and certifBtn have no field, only a listener, so they are held solely in
        // backView and certifBtnView.
        view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, com.ccvideo.R.id.certifBtn, "method 'onViewClick'");
        certifBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyTotalCashOutActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this, any use of these fields in the activity meets null.
        target.commonRightTv = null;
        target.mCrash = null;
        target.todayCrash = null;
        target.commonTitle = null;
        target.CrashBtn = null;
        target.toastTv = null;
        target.vStatusSpace = null;
        target.noCertification = null;
        target.Certification = null;

        // Listeners are removed so the views no longer reference the target through the anonymous
        // classes.
        commonRightTvView.setOnClickListener(null);
        commonRightTvView = null;
        crashBtnView.setOnClickListener(null);
        crashBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        certifBtnView.setOnClickListener(null);
        certifBtnView = null;
    }
}
