/*
 * Connects MyFansGroupActivity's annotated fields and click handler to the views under a given
 * root. The constructor looks up each required view, stores it in the target's field and attaches
 * listeners that forward clicks to onViewClick; unbind reverses all of this.
 */
package com.valvivio.video.activity_new;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class MyFansGroupActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private MyFansGroupActivity target;

  /**
   * Each clickable view is kept only so that unbind can detach its listener.
   */
  private View view2131299874;

  private View view2131299917;

  private View view2131297728;

  /**
   * Binds against the window's decor view, so the content view must already be set when this runs.
   */
  public MyFansGroupActivity_ViewBinding(MyFansGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFansGroupActivity_ViewBinding(final MyFansGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_join_groups, "field 'tvJoinGroup' and method 'onViewClick'");
    target.tvJoinGroup = Utils.castView(view, R.id.tv_join_groups, "field 'tvJoinGroup'", AppCompatTextView.class);
    view2131299874 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a rapid double tap on a tab runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_group, "field 'tvMineGroup' and method 'onViewClick'");
    target.tvMineGroup = Utils.castView(view, R.id.tv_mine_group, "field 'tvMineGroup'", AppCompatTextView.class);
    view2131299917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.JoinRecycler_view, "field 'recyclerView'", RecyclerView.class);
    target.MineRecyclerView = Utils.findRequiredViewAsType(source, R.id.MineRecycler_view, "field 'MineRecyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The back arrow has no field. It is looked up only so the click handler can be attached.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    view2131297728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFansGroupActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJoinGroup = null;
    target.tvMineGroup = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.MineRecyclerView = null;
    target.emptyLayout = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    view2131299874.setOnClickListener(null);
    view2131299874 = null;
    view2131299917.setOnClickListener(null);
    view2131299917 = null;
    view2131297728.setOnClickListener(null);
    view2131297728 = null;
  }
}
