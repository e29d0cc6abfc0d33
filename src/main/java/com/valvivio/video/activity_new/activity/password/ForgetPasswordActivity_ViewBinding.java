/*
 * Binds the password-reset activity's views and clicks. The constructor looks up each required
 * view in the given root, casts it and writes it into the activity's fields. Five views (the two
 * eye icons, the timer button, confirm and back) get debouncing listeners that forward to
 * onViewClick. References to those five are kept so unbind can detach their listeners; unbind also
 * nulls the activity's eleven view fields.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private ForgetPasswordActivity target;

  /**
   * The five clickable views are held only so unbind can remove their listeners.
   */
  private View showPasswordIvView;
  private View showConfirmPasswordIvView;
  private View verifyTimeBtnView;
  private View confirmBtnView;
  private View backView;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from the layout or the view has another
    // type, so layout edits must keep these ids and types.
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'commonTitle'", TextView.class);
    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCodeTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_contacts_tv, "field 'phoneTv'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.verification_et, "field 'verifyCode'", EditText.class);
    target.inputET = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.et_input_new, "field 'inputET'", EditText.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.show_password_iv, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, com.qzlemontea.R.id.show_password_iv, "field 'ic_show_psd'", ImageView.class);
    showPasswordIvView = view;
    // The debouncing listener ignores further clicks right after an accepted one, so a quick
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.inputETAgain = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.et_input_agagin, "field 'inputETAgain'", EditText.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.show_confirm_password_iv, "field 'ic_show_psd_agagin' and method 'onViewClick'");
    target.ic_show_psd_agagin = Utils.castView(view, com.qzlemontea.R.id.show_confirm_password_iv, "field 'ic_show_psd_agagin'", ImageView.class);
    showConfirmPasswordIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.new_time_btn, "field 'verifyBtn' and method 'onViewClick'");
    target.verifyBtn = Utils.castView(view, com.qzlemontea.R.id.new_time_btn, "field 'verifyBtn'", TimeButton.class);
    verifyTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClick'");
    target.confirmBtn = Utils.castView(view, com.qzlemontea.R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back arrow has no field; it is only wired to onViewClick.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.commonTitle = null;
    target.countryCodeTv = null;
    target.phoneTv = null;
    target.verifyCode = null;
    target.inputET = null;
    target.ic_show_psd = null;
    target.inputETAgain = null;
    target.ic_show_psd_agagin = null;
    target.verifyBtn = null;
    target.confirmBtn = null;

    // Detaching the listeners stops these views from reaching the activity through them after
    // unbind.
    showPasswordIvView.setOnClickListener(null);
    showPasswordIvView = null;
    showConfirmPasswordIvView.setOnClickListener(null);
    showConfirmPasswordIvView = null;
    verifyTimeBtnView.setOnClickListener(null);
    verifyTimeBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
