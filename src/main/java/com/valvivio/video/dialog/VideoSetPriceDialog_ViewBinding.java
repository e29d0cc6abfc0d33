/*
 * Binds the price field of VideoSetPriceDialog and routes clicks on its cancel button, confirm
 * button and input row to onViewClick. It keeps the clicked views so that unbind can detach their
 * listeners. Each listener is a DebouncingOnClickListener, so a second click that arrives right
 * after the first is ignored.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class VideoSetPriceDialog_ViewBinding implements Unbinder {
  private VideoSetPriceDialog target;

  private View btnCancelView;
  private View btnConfirmView;
  private View llInputLayoutView;

  public VideoSetPriceDialog_ViewBinding(VideoSetPriceDialog target) {
    // The dialog window's decor view is the root for all lookups, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoSetPriceDialog_ViewBinding(final VideoSetPriceDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText.
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_input_price, "field 'mEtPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input_layout, "method 'onViewClick'");
    llInputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoSetPriceDialog target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPrice = null;

    // The listeners are cleared so the views no longer hold references back to the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    llInputLayoutView.setOnClickListener(null);
    llInputLayoutView = null;
  }
}
