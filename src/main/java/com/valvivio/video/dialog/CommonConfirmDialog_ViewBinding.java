/*
 * Connects CommonConfirmDialog's message field and its submit click to views found in the dialog's
 * window, and undoes that wiring in unbind. Each instance can be unbound once; clearing target
 * marks it as spent.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class CommonConfirmDialog_ViewBinding implements Unbinder {
  private CommonConfirmDialog target;

  private View view2131296716;

  public CommonConfirmDialog_ViewBinding(CommonConfirmDialog target) {
    // The window's decor view is the search root, so the dialog's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CommonConfirmDialog_ViewBinding(final CommonConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131296716 = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching the dialog's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommonConfirmDialog target = this.target;
    // A second unbind throws instead of silently doing nothing, which is why callers null their
    // Unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    // Removing the listener drops the anonymous listener's reference to the dialog.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
  }
}
