/*
 * Binder for BaseRefreshDialog that finds the four required views under a root view and assigns
 * them to the dialog's public fields. unbind sets them back to null. findRequiredViewAsType throws
 * if a view is missing or has the wrong type, so the layout must provide all four.
 */
package com.valvivio.video.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class BaseRefreshDialog_ViewBinding implements Unbinder {
  private BaseRefreshDialog target;

  public BaseRefreshDialog_ViewBinding(BaseRefreshDialog target) {
    // The default root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BaseRefreshDialog_ViewBinding(BaseRefreshDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseRefreshDialog target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;
    target.mTvTitle = null;
  }
}
