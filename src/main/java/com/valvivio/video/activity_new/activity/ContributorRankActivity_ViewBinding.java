/*
 * Binds ContributorRankActivity's layout views to its fields and routes taps on five views to the
 * activity's onViewClick. The constructor looks up every required view in source, casts it to its
 * field's declared type and stores it on the target. The views that carry a click handler are also
 * kept in this object so that unbind can detach their listeners. unbind clears every field it set
 * and works only once: target is nulled first, so a second call throws.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.ui.view.RiceRollContributorView;
import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class ContributorRankActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private ContributorRankActivity target;

    /**
     * The five views given click listeners (the spike check box, the back button and three tabs),
     * held only so unbind can remove their listeners.
     */
    private View view7f090c4f;
    private View view7f0905c0;
    private View view7f090c8f;
    private View view7f090c90;
    private View view7f090c91;

    public ContributorRankActivity_ViewBinding(ContributorRankActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be inflated or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ContributorRankActivity_ViewBinding(final ContributorRankActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
        // A view that is both a field and a click target is looked up once, cast for the field,
        // remembered for unbind and then given its listener.
        view = Utils.findRequiredView(source, R.id.spikeCheck, "field 'spikeCB' and method 'onViewClick'");
        target.spikeCB = Utils.castView(view, R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
        view7f090c4f = view;
        // Every listener forwards the clicked view itself, so onViewClick tells the sources apart
        // by view id; the debouncing listener drops a repeat tap that arrives while an earlier one
        // is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.dayTab = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tab_day, "field 'dayTab'", AppCompatTextView.class);
        target.weekTab = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tab_week, "field 'weekTab'", AppCompatTextView.class);
        target.yearTab = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tab_year, "field 'yearTab'", AppCompatTextView.class);
        target.dayView = Utils.findRequiredView(source, com.ccvideo.R.id.index_0, "field 'dayView'");
        target.weekView = Utils.findRequiredView(source, com.ccvideo.R.id.index_1, "field 'weekView'");
        target.yearView = Utils.findRequiredView(source, com.ccvideo.R.id.index_2, "field 'yearView'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
        target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rl_rank_layout, "field 'rankLayout'", RelativeLayout.class);
        target.titleLayout = Utils.findRequiredView(source, com.ccvideo.R.id.fl_common_title, "field 'titleLayout'");
        view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'backBtn' and method 'onViewClick'");
        target.backBtn = Utils.castView(view, R.id.iv_common_back, "field 'backBtn'", AppCompatImageView.class);
        view7f0905c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rootLayout = Utils.findRequiredView(source, com.ccvideo.R.id.contribute_rank_content_layout, "field 'rootLayout'");
        target.mRiceRollContributorView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rice_roll_contributor_view, "field 'mRiceRollContributorView'", RiceRollContributorView.class);
        // The three tab containers have no field; they are found only to attach the click handler.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tab_0, "method 'onViewClick'");
        view7f090c8f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tab_1, "method 'onViewClick'");
        view7f090c90 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tab_2, "method 'onViewClick'");
        view7f090c91 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContributorRankActivity target = this.target;
        // A second unbind fails fast here instead of dereferencing the already cleared listener
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.tvRank = null;
        target.tvValue = null;
        target.spikeCB = null;
        target.dayTab = null;
        target.weekTab = null;
        target.yearTab = null;
        target.dayView = null;
        target.weekView = null;
        target.yearView = null;
        target.mTitleTv = null;
        target.rankLayout = null;
        target.titleLayout = null;
        target.backBtn = null;
        target.rootLayout = null;
        target.mRiceRollContributorView = null;

        // Removing the listeners drops the anonymous listeners, and with them their captured
        // reference to the activity.
        view7f090c4f.setOnClickListener(null);
        view7f090c4f = null;
        view7f0905c0.setOnClickListener(null);
        view7f0905c0 = null;
        view7f090c8f.setOnClickListener(null);
        view7f090c8f = null;
        view7f090c90.setOnClickListener(null);
        view7f090c90 = null;
        view7f090c91.setOnClickListener(null);
        view7f090c91 = null;
    }
}
