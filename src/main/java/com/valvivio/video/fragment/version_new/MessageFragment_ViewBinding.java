/*
 * Binds MessageFragment's view fields to views found by id under the given root view, and sends
 * clicks on the back, fun and friends icons to target.onClick through debouncing listeners. unbind
 * reverses this: it clears the target's view fields and detaches the three listeners. It may run
 * only once for each binding.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view_new.EmptyLayout;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private MessageFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewIvCommonBack;

  private View viewIvTitleFun;

  private View viewIvTitleFriends;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted text names the field in that
    // error.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'ivCommonBack' and method 'onClick'");
    target.ivCommonBack = Utils.castView(view, R.id.iv_common_back, "field 'ivCommonBack'", AppCompatImageView.class);
    viewIvCommonBack = view;
    // The debouncing listener drops extra clicks that arrive in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These ids come from com.ccvideo.R, while the ones above use the imported R class.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_fun, "field 'iv_title_fun' and method 'onClick'");
    target.iv_title_fun = Utils.castView(view, com.ccvideo.R.id.iv_title_fun, "field 'iv_title_fun'", AppCompatImageView.class);
    viewIvTitleFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.view_space = Utils.findRequiredView(source, com.ccvideo.R.id.view_space, "field 'view_space'");
    target.fl_common_title = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_common_title, "field 'fl_common_title'", FrameLayout.class);
    // The friends icon has no field; only its click listener is bound and kept.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_friends, "method 'onClick'");
    viewIvTitleFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.smartRefreshLayout = null;
    target.ivCommonBack = null;
    target.iv_title_fun = null;
    target.tvMessage = null;
    target.view_space = null;
    target.fl_common_title = null;

    // Removing the listeners stops the views from holding references to the fragment through
    // target.
    viewIvCommonBack.setOnClickListener(null);
    viewIvCommonBack = null;
    viewIvTitleFun.setOnClickListener(null);
    viewIvTitleFun = null;
    viewIvTitleFriends.setOnClickListener(null);
    viewIvTitleFriends = null;
  }
}
