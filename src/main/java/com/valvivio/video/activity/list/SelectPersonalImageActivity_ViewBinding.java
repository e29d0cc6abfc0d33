/*
 * Binds the activity's three views and routes clicks on the back and complete buttons to
 * onViewClick through debouncing listeners. unbind clears those fields and listeners.
 */
package com.valvivio.video.activity.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view_new.EmptyLayout;

public class SelectPersonalImageActivity_ViewBinding implements Unbinder {
  private SelectPersonalImageActivity target;

  private View view7f0905a6;

  private View view7f0901d9;

  public SelectPersonalImageActivity_ViewBinding(SelectPersonalImageActivity target) {
    // Searches for views from the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public SelectPersonalImageActivity_ViewBinding(final SelectPersonalImageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or of another type, and the error names
    // the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f0905a6 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_complete, "method 'onViewClick'");
    view7f0901d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectPersonalImageActivity target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;

    // The listeners are removed so these views stop referencing the activity.
    view7f0905a6.setOnClickListener(null);
    view7f0905a6 = null;
    view7f0901d9.setOnClickListener(null);
    view7f0901d9 = null;
  }
}
