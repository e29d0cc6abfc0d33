/*
 * Looks up the views of the phone-binding screen in the activity's layout, stores them in the
 * activity's fields, and routes clicks on the code button, the confirm button and the back arrow
 * to the activity's single onViewClick handler. The constructor fills the fields and listeners,
 * and unbind undoes them. Each lookup fails with an exception naming the field if its id is
 * missing or the view has the wrong type. The layout must therefore be inflated before the binding
 * is created.
 */
package com.valvivio.video.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

public class BindingTelFromLoginActivity_ViewBinding implements Unbinder {
  private BindingTelFromLoginActivity target;

  /**
   * Own reference to the clickable view so that unbind can detach its listener even after the
   * activity's field has been cleared.
   */
  private View newTimeBtnView;

  private View confirmBtnView;

  private View commonBackView;

  /**
   * Uses the window's decor view as the search root, so every id below must be somewhere in the
   * activity's content.
   */
  public BindingTelFromLoginActivity_ViewBinding(BindingTelFromLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindingTelFromLoginActivity_ViewBinding(final BindingTelFromLoginActivity target,
      View source) {
    this.target = target;

    View view;
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCodeTv'", AppCompatTextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneedt, "field 'phoneTv'", AppCompatEditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'verifyCode'", EditText.class);
    // The description names both the field and the click method, so a failure message tells which
    // binding needed this id.
    view = Utils.findRequiredView(source, R.id.new_time_btn, "field 'verifyBtn' and method 'onViewClick'");
    target.verifyBtn = Utils.castView(view, R.id.new_time_btn, "field 'verifyBtn'", TimeButton.class);
    newTimeBtnView = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick double tap does not start
    // the countdown or request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.btinfo = Utils.findRequiredView(source, R.id.btinfo, "field 'btinfo'");
    target.clear_phone_number = Utils.findRequiredViewAsType(source, R.id.clear_phone_number, "field 'clear_phone_number'", AppCompatImageView.class);
    // The back arrow has no activity field; this stored view is the only handle used later to
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindingTelFromLoginActivity target = this.target;
    // A second unbind call fails here because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.commonTitle = null;
    target.tv_report = null;
    target.countryCodeTv = null;
    target.phoneTv = null;
    target.verifyCode = null;
    target.verifyBtn = null;
    target.confirmBtn = null;
    target.btinfo = null;
    target.clear_phone_number = null;

    // Removing the listeners drops the anonymous click objects that still reference the activity.
    newTimeBtnView.setOnClickListener(null);
    newTimeBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
