/*
 * Connects SoloQuestionConfirmDialog's title and message fields and its submit button's click
 * handler to views found under a root view. unbind reverses this: it clears the dialog's fields,
 * removes the listener and drops the reference to the dialog.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class SoloQuestionConfirmDialog_ViewBinding implements Unbinder {
  private SoloQuestionConfirmDialog target;

  private View view2131296716;

  public SoloQuestionConfirmDialog_ViewBinding(SoloQuestionConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoloQuestionConfirmDialog_ViewBinding(final SoloQuestionConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or is not a TextView, so a broken layout
    // shows up at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local so the dialog's fields can still be cleared after this.target is
    // set to null.
    SoloQuestionConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMessage = null;

    view2131296716.setOnClickListener(null);
    view2131296716 = null;
  }
}
