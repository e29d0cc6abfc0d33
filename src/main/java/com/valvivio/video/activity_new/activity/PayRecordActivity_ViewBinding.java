/*
 * Connects PayRecordActivity's view fields to views found under a given root view and routes
 * back-icon clicks to onViewClick. The unbind method reverses this and can run only once.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class PayRecordActivity_ViewBinding implements Unbinder {
  private PayRecordActivity target;

  /**
   * Kept so unbind can detach the click listener from the back icon.
   */
  private View view7f0905c0;

  public PayRecordActivity_ViewBinding(PayRecordActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public PayRecordActivity_ViewBinding(final PayRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mTotalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'mTotalAmountTv'", TextView.class);
    target.mTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_amount_money_tv, "field 'mTotalMoneyTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    target.mTotalView = Utils.findRequiredView(source, R.id.amount_total_ll, "field 'mTotalView'");
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    view7f0905c0 = view;
    // The debouncing listener ignores extra taps that come right after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayRecordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTotalAmountTv = null;
    target.mTotalMoneyTv = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mTotalView = null;

    // Removing the listener drops its reference to the activity.
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
  }
}
