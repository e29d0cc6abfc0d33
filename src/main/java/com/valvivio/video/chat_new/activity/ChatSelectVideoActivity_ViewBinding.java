/*
 * Connects ChatSelectVideoActivity to its layout. The constructor finds the title text, the list
 * and the refresh layout, stores them in the activity's fields, and sends clicks on the back and
 * send views to onViewClick. unbind undoes each of these and may be called only once.
 */
package com.valvivio.video.chat_new.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class ChatSelectVideoActivity_ViewBinding implements Unbinder {
  private ChatSelectVideoActivity target;

  private View view7f0905a6;

  private View view7f090ed1;

  public ChatSelectVideoActivity_ViewBinding(ChatSelectVideoActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSelectVideoActivity_ViewBinding(final ChatSelectVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing from the layout or has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_back, "method 'onViewClick'");
    view7f0905a6 = view;
    // The listener is debounced, so a quick second tap is ignored. The view is kept in a field so
    // unbind can remove the listener later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_send, "method 'onViewClick'");
    view7f090ed1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChatSelectVideoActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    view7f0905a6.setOnClickListener(null);
    view7f0905a6 = null;
    view7f090ed1.setOnClickListener(null);
    view7f090ed1 = null;
  }
}
