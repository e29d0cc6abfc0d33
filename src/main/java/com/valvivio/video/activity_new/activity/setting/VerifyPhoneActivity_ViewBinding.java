/*
 * Connects the layout's views to the fields of VerifyPhoneActivity and sends taps on the back,
 * countdown, help and next-step views to its onViewClick. The constructor fills the fields and
 * keeps a reference to each clickable view. unbind later clears the fields and removes the
 * listeners. Built from the activity alone, the window's decor view is used as the root for every
 * lookup.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  private VerifyPhoneActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f090ce6;

  private View view7f090a99;

  private View view7f090950;

  private View view7f0905c0;

  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_number_tv, "field 'phoneNum'", TextView.class);
    target.verifyEt = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.verification_et, "field 'verifyEt'", EditText.class);
    // The countdown view is found once and serves both the verifyBtn field and the click binding.
    view = Utils.findRequiredView(source, R.id.time_btn, "field 'verifyBtn' and method 'onViewClick'");
    target.verifyBtn = Utils.castView(view, R.id.time_btn, "field 'verifyBtn'", TimeButton.class);
    view7f090ce6 = view;
    // ButterKnife's debouncing listener drops taps that follow too closely after one it has
    // already handled, on top of the activity's own 1000 ms throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_tips, "field 'question' and method 'onViewClick'");
    target.question = Utils.castView(view, R.id.question_tips, "field 'question'", TextView.class);
    view7f090a99 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextBtn' and method 'onViewClick'");
    target.nextBtn = Utils.castView(view, R.id.next_step, "field 'nextBtn'", Button.class);
    view7f090950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.commonTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    // The back button is bound for clicks only and gets no field, so unbind has only its listener
    // to clear.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    view7f0905c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyPhoneActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNum = null;
    target.verifyEt = null;
    target.verifyBtn = null;
    target.question = null;
    target.nextBtn = null;
    target.commonTitle = null;
    target.vStatusSpace = null;

    // Removing the listeners stops them from reaching the activity through target after unbinding.
    view7f090ce6.setOnClickListener(null);
    view7f090ce6 = null;
    view7f090a99.setOnClickListener(null);
    view7f090a99 = null;
    view7f090950.setOnClickListener(null);
    view7f090950 = null;
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
  }
}
