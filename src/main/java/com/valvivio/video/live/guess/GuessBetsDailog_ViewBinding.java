/*
 * Binds the views of a GuessBetsDailog to its fields and sends clicks on seven of those views to
 * the dialog's single click(View) method. unbind reverses that work. The two-argument constructor
 * does every lookup against the given root view. The one-argument constructor uses the dialog
 * window's decor view as that root. Each view that gets a listener is also kept in a private
 * field, so unbind can detach the listener later. unbind may run only once and throws if it is
 * called again.
 */
package com.valvivio.video.live.guess;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class GuessBetsDailog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private GuessBetsDailog target;

    /**
     * This field and the six below keep each view that received a click listener, so unbind can
     * remove the listener and drop the reference.
     */
    private View view7f0903d5;

    private View view7f0903d6;

    private View view7f0903d7;

    private View view7f0901cc;

    private View view7f090ea0;

    private View view7f090e09;

    private View view7f0903d0;

    public GuessBetsDailog_ViewBinding(GuessBetsDailog target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuessBetsDailog_ViewBinding(final GuessBetsDailog target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups fail with an exception when the id is absent or the view
        // has another type, so the layout must contain every id listed here. The quoted text names
        // the field in that error.
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvUserPeas = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_user_peas, "field 'mTvUserPeas'", TextView.class);
        // A view that is both a field and a click target is looked up once, cast for the field,
        // stored for unbind, and then given its listener.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.fl_count_100, "field 'mFlCount100' and method 'click'");
        target.mFlCount100 = Utils.castView(view, com.ccvideo.R.id.fl_count_100, "field 'mFlCount100'", FrameLayout.class);
        view7f0903d5 = view;
        // DebouncingOnClickListener drops a click that arrives before its shared debounce flag
        // resets, so a fast double tap does not reach click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same click(View), so the dialog must tell the
                // sources apart by the view it receives.
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.fl_count_1000, "field 'mFlCount1000' and method 'click'");
        target.mFlCount1000 = Utils.castView(view, com.ccvideo.R.id.fl_count_1000, "field 'mFlCount1000'", FrameLayout.class);
        view7f0903d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.fl_count_10000, "field 'mFlCount10000' and method 'click'");
        target.mFlCount10000 = Utils.castView(view, com.ccvideo.R.id.fl_count_10000, "field 'mFlCount10000'", FrameLayout.class);
        view7f0903d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTvCount100 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_count_100, "field 'mTvCount100'", TextView.class);
        target.mTvCount1000 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_count_1000, "field 'mTvCount1000'", TextView.class);
        target.mTvCount10000 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_count_10000, "field 'mTvCount10000'", TextView.class);
        target.mEtPeasCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_peas_count, "field 'mEtPeasCount'", EditText.class);
        target.mTvPeasCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_my_peas_count, "field 'mTvPeasCount'", TextView.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.btn_submit, "field 'mButtonSubmit' and method 'click'");
        target.mButtonSubmit = Utils.castView(view, com.ccvideo.R.id.btn_submit, "field 'mButtonSubmit'", Button.class);
        view7f0901cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mIvLogo = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        // tv_put_all, tv_guess_record and fl_bets_root are click targets only; no dialog field
        // receives them.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_put_all, "method 'click'");
        view7f090ea0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_guess_record, "method 'click'");
        view7f090e09 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.fl_bets_root, "method 'click'");
        view7f0903d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target and nulling the field before any cleanup makes a second unbind throw
        // instead of clearing the views again.
        GuessBetsDailog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the dialog's view fields are null, so dialog code that reads them after
        // unbind gets a NullPointerException.
        target.mTvNickname = null;
        target.mTvUserPeas = null;
        target.mFlCount100 = null;
        target.mFlCount1000 = null;
        target.mFlCount10000 = null;
        target.mTvCount100 = null;
        target.mTvCount1000 = null;
        target.mTvCount10000 = null;
        target.mEtPeasCount = null;
        target.mTvPeasCount = null;
        target.mButtonSubmit = null;
        target.mIvLogo = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the dialog.
        view7f0903d5.setOnClickListener(null);
        view7f0903d5 = null;
        view7f0903d6.setOnClickListener(null);
        view7f0903d6 = null;
        view7f0903d7.setOnClickListener(null);
        view7f0903d7 = null;
        view7f0901cc.setOnClickListener(null);
        view7f0901cc = null;
        view7f090ea0.setOnClickListener(null);
        view7f090ea0 = null;
        view7f090e09.setOnClickListener(null);
        view7f090e09 = null;
        view7f0903d0.setOnClickListener(null);
        view7f0903d0 = null;
    }
}
