/*
 * Butter Knife binding for GiftRankActivity. It finds the back button in the given root view and
 * forwards its clicks to target.onClick through a debouncing listener. unbind detaches that
 * listener and drops both references, and it may be called only once.
 */
package com.valvivio.video.sister;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class GiftRankActivity_ViewBinding implements Unbinder {
  private GiftRankActivity target;

  private View ivCommonBack;

  public GiftRankActivity_ViewBinding(GiftRankActivity target) {
    // With no root given, the window's decor view is searched for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  public GiftRankActivity_ViewBinding(GiftRankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the back button is missing from the layout, so binding fails
    // right away instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
    ivCommonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target has already been cleared to null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.ivCommonBack.setOnClickListener(null);
    this.ivCommonBack = null;
  }
}
