/*
 * Connects NotificationTrendActivity's layout to its fields and click handler. The constructor
 * looks up four views by id, assigns them to the activity, and puts debounced click listeners on
 * the back and clear-up views that forward to onViewClick. unbind undoes this by clearing the
 * fields and removing the listeners, and may be called only once.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class NotificationTrendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already released.
   */
  private NotificationTrendActivity target;

  /**
   * Kept so unbind can remove the listener set on the back view.
   */
  private View view7f0905c0;

  /**
   * Kept so unbind can remove the listener set on the clear-up view.
   */
  private View view7f090d93;

  public NotificationTrendActivity_ViewBinding(NotificationTrendActivity target) {
    // Searches the activity window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationTrendActivity_ViewBinding(final NotificationTrendActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if a view with this id is missing or has another type, naming the field in the
    // message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    view7f0905c0 = view;
    // Debouncing drops rapid repeated clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_clear_up, "method 'onViewClick'");
    view7f090d93 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationTrendActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.mTitleTv = null;

    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
    view7f090d93.setOnClickListener(null);
    view7f090d93 = null;
  }
}
