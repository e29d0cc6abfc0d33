/*
 * Binder for CommonAlertDialog that looks up the message TextView and both buttons under the
 * dialog's decor view. It routes each button click through a debouncing listener to
 * target.onClick, and unbind clears the field and the listeners.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.R;

public class CommonAlertDialog_ViewBinding implements Unbinder {
  private CommonAlertDialog target;

  private View cancelButtonView;
  private View submitButtonView;

  public CommonAlertDialog_ViewBinding(CommonAlertDialog target) {
    // Looks up views under the window's decor view, which contains the inflated content layout.
    this(target, target.getWindow().getDecorView());
  }

  public CommonAlertDialog_ViewBinding(final CommonAlertDialog target, View source) {
    this.target = target;

    // The findRequired lookups throw if a view is absent, naming the field or method in the
    // message.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTvMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.ccvideo.R.id.btn_cancel, "method 'onClick'");
    cancelButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.btn_suxbmit, "method 'onClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CommonAlertDialog target = this.target;
    // A second unbind throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    // Removing the click listeners drops their references to the target.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
