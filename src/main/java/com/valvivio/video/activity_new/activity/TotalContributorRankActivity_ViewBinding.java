/*
 * Connects the activity's view fields to views found under a root view and sends clicks on the
 * back button and the spike checkbox to onViewClick. The one-argument constructor uses the
 * window's decor view as that root. unbind clears every field and listener and may run only once.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class TotalContributorRankActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null to detect a second call.
     */
    private TotalContributorRankActivity target;

    /**
     * Kept so unbind can remove these click listeners.
     */
    private View viewCommonBack;
    private View viewSpikeCheck;

    public TotalContributorRankActivity_ViewBinding(TotalContributorRankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TotalContributorRankActivity_ViewBinding(final TotalContributorRankActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups: a missing id or wrong view type fails here, with an error naming the
        // field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
        // The checkbox is looked up once and serves both as the spikeCB field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.spikeCheck, "field 'spikeCB' and method 'onViewClick'");
        target.spikeCB = Utils.castView(view, R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
        viewSpikeCheck = view;
        // A debouncing listener, so rapid repeat taps do not each reach onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
        target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rl_rank_layout, "field 'rankLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
        viewCommonBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TotalContributorRankActivity target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.tvRank = null;
        target.tvValue = null;
        target.spikeCB = null;
        target.mTitleTv = null;
        target.rankLayout = null;

        // Detaching the listeners stops the views from keeping a reference to the activity.
        viewSpikeCheck.setOnClickListener(null);
        viewSpikeCheck = null;
        viewCommonBack.setOnClickListener(null);
        viewCommonBack = null;
    }
}
