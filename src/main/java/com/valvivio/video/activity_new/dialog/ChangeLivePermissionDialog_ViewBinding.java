/*
 * Connects ChangeLivePermissionDialog's annotated fields and click method to the views in its
 * window. The constructor looks up each view by id, assigns it into the dialog's package-visible
 * fields, and attaches debouncing click listeners that route both buttons to the dialog's onClick.
 * unbind reverses all of this and may run only once.
 */
package com.valvivio.video.activity_new.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class ChangeLivePermissionDialog_ViewBinding implements Unbinder {
  private ChangeLivePermissionDialog target;

  private View tvChangeCancelView;
  private View tvChangeConfirmView;

  @UiThread
  public ChangeLivePermissionDialog_ViewBinding(ChangeLivePermissionDialog target) {
    // Searches the dialog's decor view, so the dialog's content layout must already be set when
    // this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLivePermissionDialog_ViewBinding(final ChangeLivePermissionDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.etPreviousPrice = Utils.findRequiredViewAsType(source, R.id.et_previous_price, "field 'etPreviousPrice'", EditText.class);
    target.etNextPrice = Utils.findRequiredViewAsType(source, R.id.et_next_price, "field 'etNextPrice'", EditText.class);
    target.publicRb = Utils.findRequiredViewAsType(source, R.id.pubRB, "field 'publicRb'", RadioButton.class);
    target.privateRb = Utils.findRequiredViewAsType(source, R.id.priRB, "field 'privateRb'", RadioButton.class);
    target.payRb = Utils.findRequiredViewAsType(source, R.id.payRB, "field 'payRb'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.RbGroup, "field 'radioGroup'", RadioGroup.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.payLayout, "field 'payLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_change_cancel, "method 'onClick'");
    tvChangeCancelView = view;
    // DebouncingOnClickListener drops a second click arriving in quick succession, so a double tap
    // on a button calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_confirm, "method 'onClick'");
    tvChangeConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLivePermissionDialog target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPreviousPrice = null;
    target.etNextPrice = null;
    target.publicRb = null;
    target.privateRb = null;
    target.payRb = null;
    target.radioGroup = null;
    target.payLayout = null;

    // Listeners are removed so the button views no longer hold a reference to the dialog.
    tvChangeCancelView.setOnClickListener(null);
    tvChangeCancelView = null;
    tvChangeConfirmView.setOnClickListener(null);
    tvChangeConfirmView = null;
  }
}
