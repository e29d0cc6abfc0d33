/*
 * Generated binding: its constructor fills mPullToLoadView from the inflated view, and unbind sets
 * the field back to null.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.recycler.PullToLoadView;

public class AbstractBaseRvFragment_ViewBinding implements Unbinder {
  private AbstractBaseRvFragment target;

  public AbstractBaseRvFragment_ViewBinding(AbstractBaseRvFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type.
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pull_load_view, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    AbstractBaseRvFragment target = this.target;
    // The binding can be used once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
