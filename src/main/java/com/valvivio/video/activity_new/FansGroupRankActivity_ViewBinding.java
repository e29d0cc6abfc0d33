/*
 * Connects FansGroupRankActivity's refresh layout, list, empty view and two tab labels to its
 * fields, and sends taps on both tabs and the back button to onViewClick. The constructor does the
 * lookups and keeps references to the three clickable views. unbind clears the activity fields and
 * removes those listeners, and it may run only once.
 */
package com.valvivio.video.activity_new;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class FansGroupRankActivity_ViewBinding implements Unbinder {
  private FansGroupRankActivity target;

  private View tvMonthRankView;

  private View tvTotalRankView;

  /**
   * The back button has no activity field, so this is the only reference unbind can use to remove
   * its listener.
   */
  private View ivCommonBackView;

  @UiThread
  public FansGroupRankActivity_ViewBinding(FansGroupRankActivity target) {
    // Searches the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansGroupRankActivity_ViewBinding(final FansGroupRankActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws an exception naming the field, at bind time.
    view = Utils.findRequiredView(source, R.id.tv_month_rank, "field 'tvMonthRank' and method 'onViewClick'");
    target.tvMonthRank = Utils.castView(view, R.id.tv_month_rank, "field 'tvMonthRank'", AppCompatTextView.class);
    tvMonthRankView = view;
    // Debounced, so rapid repeat taps are dropped before they reach onViewClick, which tells the
    // three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total_rank, "field 'tvTotalRank' and method 'onViewClick'");
    target.tvTotalRank = Utils.castView(view, R.id.tv_total_rank, "field 'tvTotalRank'", AppCompatTextView.class);
    tvTotalRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    ivCommonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansGroupRankActivity target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonthRank = null;
    target.tvTotalRank = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    tvMonthRankView.setOnClickListener(null);
    tvMonthRankView = null;
    tvTotalRankView.setOnClickListener(null);
    tvTotalRankView = null;
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
  }
}
