/*
 * Connects the cancel and submit buttons of a SoloMatchFailedDialog to its onClick method through
 * debouncing click listeners. It keeps both views so that unbind can remove the listeners and
 * release the dialog.
 */
package com.valvivio.video.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class SoloMatchFailedDialog_ViewBinding implements Unbinder {
  private SoloMatchFailedDialog target;

  private View view2131296674;

  private View view2131296718;

  /**
   * Uses the dialog window's decor view as the root for the view lookups.
   */
  public SoloMatchFailedDialog_ViewBinding(SoloMatchFailedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoloMatchFailedDialog_ViewBinding(final SoloMatchFailedDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is not in the layout, instead of
    // returning null.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suxbmit, "method 'onClick'");
    view2131296718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
  }
}
