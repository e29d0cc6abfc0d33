/*
 * Connects RiceRollContributorListDialog to its layout: it finds each view by id, stores it in the
 * dialog's fields, and sends clicks on the check box and the three tabs to the dialog's onClick.
 * unbind undoes this by clearing the fields and removing the four click listeners, and it can run
 * only once per binding.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.brivatix.ui.view.RiceRollContributorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RiceRollContributorListDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared in unbind; null means the bindings are already gone.
     */
    private RiceRollContributorListDialog target;

    /**
     * The four clickable views are kept here so unbind can detach their listeners. The tab views
     * have no field on the dialog itself.
     */
    private View view7f090c4f;
    private View view7f090c8f;
    private View view7f090c90;
    private View view7f090c91;

    /**
     * Binds against the dialog window's decor view, so the dialog must already have a window with
     * its layout set.
     */
    @UiThread
    public RiceRollContributorListDialog_ViewBinding(RiceRollContributorListDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RiceRollContributorListDialog_ViewBinding(final RiceRollContributorListDialog target, View source) {
        this.target = target;

        View view;
        target.mRiceRollContributorView = Utils.findRequiredViewAsType(source, R.id.rice_roll_contributor_view, "field 'mRiceRollContributorView'", RiceRollContributorView.class);
        target.mTvTab_0 = Utils.findRequiredViewAsType(source, R.id.tab_text_0, "field 'mTvTab_0'", TextView.class);
        target.mTvTab_1 = Utils.findRequiredViewAsType(source, R.id.tab_text_1, "field 'mTvTab_1'", TextView.class);
        target.mTvTab_2 = Utils.findRequiredViewAsType(source, R.id.tab_text_2, "field 'mTvTab_2'", TextView.class);
        target.mViewIndex_0 = Utils.findRequiredView(source, R.id.index_0, "field 'mViewIndex_0'");
        target.mViewIndex_1 = Utils.findRequiredView(source, R.id.index_1, "field 'mViewIndex_1'");
        target.mViewIndex_2 = Utils.findRequiredView(source, R.id.index_2, "field 'mViewIndex_2'");
        target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pulltoloadview, "field 'mPullToLoadView'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRlRank = Utils.findRequiredView(source, com.qzlemontea.R.id.rl_rank_layout, "field 'mRlRank'");
        target.tvRank = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
        target.rankLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.rank_layout, "field 'rankLayout'", LinearLayout.class);
        // The check box is both a field and a click source; castView checks its type once it has
        // been found.
        view = Utils.findRequiredView(source, com.qzlemontea.R.id.spikeCheck, "field 'spikeCB' and method 'onClick'");
        target.spikeCB = Utils.castView(view, com.qzlemontea.R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
        view7f090c4f = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // then calls the dialog's onClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        // Each tab only gets a click listener that goes to the same onClick; the dialog tells the
        // tabs apart by view id.
        view = Utils.findRequiredView(source, R.id.tab_0, "method 'onClick'");
        view7f090c8f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_1, "method 'onClick'");
        view7f090c90 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_2, "method 'onClick'");
        view7f090c91 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RiceRollContributorListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRiceRollContributorView = null;
        target.mTvTab_0 = null;
        target.mTvTab_1 = null;
        target.mTvTab_2 = null;
        target.mViewIndex_0 = null;
        target.mViewIndex_1 = null;
        target.mViewIndex_2 = null;
        target.mPullToLoadView = null;
        target.recyclerView = null;
        target.mRlRank = null;
        target.tvRank = null;
        target.tvValue = null;
        target.rankLayout = null;
        target.spikeCB = null;
        target.emptyView = null;

        view7f090c4f.setOnClickListener(null);
        view7f090c4f = null;
        view7f090c8f.setOnClickListener(null);
        view7f090c8f = null;
        view7f090c90.setOnClickListener(null);
        view7f090c90 = null;
        view7f090c91.setOnClickListener(null);
        view7f090c91 = null;
    }
}
