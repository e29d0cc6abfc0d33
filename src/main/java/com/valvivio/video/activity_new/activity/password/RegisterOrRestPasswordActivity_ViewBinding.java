/*
 * Binds the views of a RegisterOrRestPasswordActivity layout to the activity's fields, and sends
 * clicks on six of those views to the activity's onViewClick. The constructor looks up each view
 * by id under a source view, and casts it where the field needs a specific widget type. For each
 * clickable view it also keeps a private reference, so that unbind can detach the listener later.
 * Butter Knife's Utils lookups throw when a required view is missing or has the wrong type, so the
 * layout must contain every id used here. The binding holds the target until unbind clears it, and
 * a second unbind throws.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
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

public class RegisterOrRestPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private RegisterOrRestPasswordActivity target;

  /**
   * This field and the five like it hold the clickable views only so that unbind can remove their
   * listeners. The activity never sees them.
   */
  private View view7f090db6;

  private View view7f0905b5;

  private View view7f0901bc;

  private View view7f0906ad;

  private View view7f090bec;

  private View view7f0905c0;

  public RegisterOrRestPasswordActivity_ViewBinding(RegisterOrRestPasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterOrRestPasswordActivity_ViewBinding(final RegisterOrRestPasswordActivity target,
      View source) {
    this.target = target;

    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    // Reused for each clickable view: find it, cast it into the target field, keep it in its
    // private field, then attach the listener.
    View view;
    // Ids come from two different R classes, but all of them must be found under the same source
    // view.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.tv_countryCode, "field 'tv_countryCode' and method 'onViewClick'");
    target.tv_countryCode = Utils.castView(view, com.qzlemontea.R.id.tv_countryCode, "field 'tv_countryCode'", AppCompatTextView.class);
    view7f090db6 = view;
    // Every listener forwards to the same onViewClick, so that method must tell the views apart by
    // id. The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_registerPhone = Utils.findRequiredViewAsType(source, R.id.et_registerPhone, "field 'et_registerPhone'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_clearNumber, "field 'iv_clearNumber' and method 'onViewClick'");
    target.iv_clearNumber = Utils.castView(view, com.qzlemontea.R.id.iv_clearNumber, "field 'iv_clearNumber'", AppCompatImageView.class);
    view7f0905b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The field ic_show_psd is bound to the id iv_seePassword. The quoted string is used only in
    // the error message when the lookup or the cast fails.
    view = Utils.findRequiredView(source, R.id.iv_seePassword, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, R.id.iv_seePassword, "field 'ic_show_psd'", AppCompatImageView.class);
    view7f0906ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.et_password, "field 'et_password'", AppCompatEditText.class);
    // The sendSms field takes the view with id sendCode, so that view must be a TimeButton or the
    // cast throws.
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendSms' and method 'onViewClick'");
    target.sendSms = Utils.castView(view, R.id.sendCode, "field 'sendSms'", TimeButton.class);
    view7f090bec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These views have no click handler, so a typed lookup is enough.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'tv_title'", AppCompatTextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", AppCompatEditText.class);
    target.iv_inviteTag = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.iv_inviteTag, "field 'iv_inviteTag'", AppCompatImageView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.rootLayout = Utils.findRequiredView(source, R.id.register_rest_psd_layout, "field 'rootLayout'");
    target.commonTitleLayout = Utils.findRequiredView(source, R.id.common_title_layout, "field 'commonTitleLayout'");
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn' and method 'onViewClick'");
    target.commonBackBtn = Utils.castView(view, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
    view7f0905c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The three layouts and four lines are also plain Views, each required to exist in the layout.
    target.layout1 = Utils.findRequiredView(source, R.id.register_rest_layout_1, "field 'layout1'");
    target.layout2 = Utils.findRequiredView(source, R.id.register_rest_layout_2, "field 'layout2'");
    target.layout3 = Utils.findRequiredView(source, R.id.register_rest_layout_3, "field 'layout3'");
    target.line1 = Utils.findRequiredView(source, R.id.register_rest_psd_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.register_rest_psd_line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.register_rest_psd_line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.register_rest_psd_line4, "field 'line4'");
    target.verifyCodeLabel = Utils.findRequiredViewAsType(source, R.id.code, "field 'verifyCodeLabel'", AppCompatTextView.class);
    target.psdLabel = Utils.findRequiredViewAsType(source, R.id.password, "field 'psdLabel'", AppCompatTextView.class);
    target.inviteCodeLabel = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCodeLabel'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, because its view fields still
    // have to be nulled below.
    RegisterOrRestPasswordActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping these references keeps the activity from holding views after unbinding.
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
    target.rootLayout = null;
    target.commonTitleLayout = null;
    target.commonBackBtn = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.verifyCodeLabel = null;
    target.psdLabel = null;
    target.inviteCodeLabel = null;

    // Each listener is removed before its reference is dropped. All six fields are non-null here
    // because the constructor always assigns them.
    view7f090db6.setOnClickListener(null);
    view7f090db6 = null;
    view7f0905b5.setOnClickListener(null);
    view7f0905b5 = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
    view7f0906ad.setOnClickListener(null);
    view7f0906ad = null;
    view7f090bec.setOnClickListener(null);
    view7f090bec = null;
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
  }
}
