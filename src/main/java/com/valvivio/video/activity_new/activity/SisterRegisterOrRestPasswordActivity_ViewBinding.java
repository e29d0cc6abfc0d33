/*
 * Binds the register-or-reset-password screen's views to the activity's fields and sends their
 * clicks to the activity's onViewClick. The constructor looks up each view by id under the source
 * root and casts it to the declared widget type. It stores the view on the target and, for each
 * clickable view, keeps a private reference so unbind can detach the listener later. A missing
 * view or a view of the wrong class makes the lookup throw, and the message names the field.
 * unbind must run only once: it clears every target field and listener, and a second call throws.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

public class SisterRegisterOrRestPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null as the sign that bindings are
   * already cleared.
   */
  private SisterRegisterOrRestPasswordActivity target;

  /**
   * Each View field below holds a clickable view only so unbind can remove its listener. The login
   * view has no matching field on the target.
   */
  private View countryCodeView;

  private View clearNumberView;

  private View nextView;

  private View seePasswordView;

  private View sendCodeView;

  private View backView;

  private View bottomTipView;

  private View loginView;

  public SisterRegisterOrRestPasswordActivity_ViewBinding(
      SisterRegisterOrRestPasswordActivity target) {
    // Uses the window's decor view as the search root, so any view in the content hierarchy can be
    // found. The layout must already be set on the activity when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root. The quoted strings passed to each lookup appear only in the
   * exception message when a view is missing or has the wrong type.
   */
  public SisterRegisterOrRestPasswordActivity_ViewBinding(final SisterRegisterOrRestPasswordActivity target,
      View source) {
    this.target = target;

    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    View view;
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.tv_countryCode, "field 'tv_countryCode' and method 'onViewClick'");
    target.tv_countryCode = Utils.castView(view, com.qzlemontea.R.id.tv_countryCode, "field 'tv_countryCode'", AppCompatTextView.class);
    countryCodeView = view;
    // The debouncing listener ignores a tap that arrives while an earlier click is still being
    // released, so a fast double tap does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_registerPhone = Utils.findRequiredViewAsType(source, R.id.et_registerPhone, "field 'et_registerPhone'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_clearNumber, "field 'iv_clearNumber' and method 'onViewClick'");
    target.iv_clearNumber = Utils.castView(view, com.qzlemontea.R.id.iv_clearNumber, "field 'iv_clearNumber'", AppCompatImageView.class);
    clearNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Field names do not always match ids here: ic_show_psd is bound to iv_seePassword, sendSms to
    // sendCode, and tv_registerTips to tv_bottomTip. Search by id when the layout changes.
    view = Utils.findRequiredView(source, R.id.iv_seePassword, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, R.id.iv_seePassword, "field 'ic_show_psd'", AppCompatImageView.class);
    seePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.et_password, "field 'et_password'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendSms' and method 'onViewClick'");
    // castView throws if the view in the layout is not a TimeButton, so the layout must use that
    // class for the send-code view.
    target.sendSms = Utils.castView(view, R.id.sendCode, "field 'sendSms'", TimeButton.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'tv_title'", AppCompatTextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", AppCompatEditText.class);
    target.iv_inviteTag = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.iv_inviteTag, "field 'iv_inviteTag'", AppCompatImageView.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_bottom_ll, "field 'loginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'ic_back' and method 'onViewClick'");
    target.ic_back = Utils.castView(view, R.id.icon_back, "field 'ic_back'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.login_bottom_tips_ll, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bottomTip, "field 'tv_registerTips' and method 'onViewClick'");
    target.tv_registerTips = Utils.castView(view, R.id.tv_bottomTip, "field 'tv_registerTips'", AppCompatTextView.class);
    bottomTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_login is wired for clicks only and assigns no field on the target. unbind therefore only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SisterRegisterOrRestPasswordActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.tv_countryCode = null;
    target.et_registerPhone = null;
    target.iv_clearNumber = null;
    target.et_verify_code = null;
    target.btn_next = null;
    target.ic_show_psd = null;
    target.et_password = null;
    target.sendSms = null;
    target.tv_title = null;
    target.inviteLayout = null;
    target.et_invite_code = null;
    target.iv_inviteTag = null;
    target.loginLayout = null;
    target.ic_back = null;
    target.bottomLayout = null;
    target.tv_registerTips = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity. Clearing the private fields releases the views themselves.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    clearNumberView.setOnClickListener(null);
    clearNumberView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    seePasswordView.setOnClickListener(null);
    seePasswordView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    bottomTipView.setOnClickListener(null);
    bottomTipView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
