/*
 * Binds DonateToolDialog's number input, submit button and notice text to views under its window.
 * Submit and cancel clicks both go to the dialog's single onClick, which branches on the view id.
 * unbind clears the three fields and both listeners and may run only once.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class DonateToolDialog_ViewBinding implements Unbinder {
  private DonateToolDialog target;

  private View view2131296674;

  private View view2131296716;

  public DonateToolDialog_ViewBinding(DonateToolDialog target) {
    // The decor view is the search root, so the dialog's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DonateToolDialog_ViewBinding(final DonateToolDialog target, View source) {
    this.target = target;

    View view;
    // The layout must contain all four looked-up ids, because each required lookup throws when its
    // view is missing.
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.ed_input_number, "field 'mEtNumber'", EditText.class);
    // The submit view serves as both a field and a click source, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.btn_submit, "field 'mTvSubmit'", TextView.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSendTxt = Utils.findRequiredViewAsType(source, R.id.send_txt, "field 'mSendTxt'", TextView.class);
    // Cancel has no field; it only receives a listener that forwards to the same onClick as
    // submit.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DonateToolDialog target = this.target;
    // Throws on a second call; the dialog's dismiss nulls its Unbinder so this is never reached
    // twice through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNumber = null;
    // After this the dialog's view fields are null, which is why its network callbacks check
    // mTvSubmit before using it.
    target.mTvSubmit = null;
    target.mSendTxt = null;

    // Clearing both listeners drops the anonymous listeners' references to the dialog.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
  }
}
