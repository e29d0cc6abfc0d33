/*
 * Binds the new-phone screen's views into BindNewPhoneActivity: thirteen views go into its fields
 * and six views route clicks to its onViewClick. The constructor finds each id under one root,
 * casting where a type is declared. It keeps a private reference for every clicked view so that
 * unbind can remove the listeners. Binding stops at the first missing or wrongly typed view.
 * unbind may run once and clears both the activity fields and the listeners.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

/**
 * Every listener holder here, commonBackView included, also has a matching activity field. The
 * private copies exist so unbind can reach the views after the activity's fields are nulled.
 */
public class BindNewPhoneActivity_ViewBinding implements Unbinder {
  private BindNewPhoneActivity target;

  private View countryCodeView;

  private View sendSmsView;

  private View finishBtView;

  private View clearContentView;

  private View showPsdView;

  private View commonBackView;

  /**
   * The decor view is the search root, so the layout has to be in place before this constructor
   * runs.
   */
  public BindNewPhoneActivity_ViewBinding(BindNewPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindNewPhoneActivity_ViewBinding(final BindNewPhoneActivity target, View source) {
    this.target = target;

    View view;
    // psdLayout is untyped: any view may carry password_area_ll, and no listener is attached.
    target.psdLayout = Utils.findRequiredView(source, R.id.password_area_ll, "field 'psdLayout'");
    target.psdEt = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.password_et, "field 'psdEt'", EditText.class);
    // country_code is both a field and a click source; tapping it reaches onViewClick with this
    // view as p0.
    view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCodeTv' and method 'onViewClick'");
    target.countryCodeTv = Utils.castView(view, R.id.country_code, "field 'countryCodeTv'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.edit_phones, "field 'phoneEt'", EditText.class);
    target.verifyEt = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.verification_et, "field 'verifyEt'", EditText.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.new_time_btn, "field 'sendSms' and method 'onViewClick'");
    // castView requires the view to be a TimeButton or a subclass of it, so a plain Button in the
    // layout fails here.
    target.sendSms = Utils.castView(view, com.qzlemontea.R.id.new_time_btn, "field 'sendSms'", TimeButton.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The submit button shares onViewClick with the other five sources, so that method decides by
    // id which action to take.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.submit_btn, "field 'finishBt' and method 'onViewClick'");
    target.finishBt = Utils.castView(view, com.qzlemontea.R.id.submit_btn, "field 'finishBt'", Button.class);
    finishBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ic_clear and ic_show_psd are ImageView casts, so the layout may use any ImageView subclass
    // for them.
    view = Utils.findRequiredView(source, R.id.clear_content_iv, "field 'ic_clear' and method 'onViewClick'");
    target.ic_clear = Utils.castView(view, R.id.clear_content_iv, "field 'ic_clear'", ImageView.class);
    clearContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.commonTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.show_password_iv, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, com.qzlemontea.R.id.show_password_iv, "field 'ic_show_psd'", ImageView.class);
    showPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // psdLine is typed as ImageView but gets no click handling.
    target.psdLine = Utils.findRequiredViewAsType(source, R.id.psd_line, "field 'psdLine'", ImageView.class);
    // Unlike the other two bindings, the back view is also stored as backBtn and must be an
    // AppCompatImageView. commonBackView and target.backBtn refer to the same view.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "field 'backBtn' and method 'onViewClick'");
    target.backBtn = Utils.castView(view, com.qzlemontea.R.id.iv_common_back, "field 'backBtn'", AppCompatImageView.class);
    commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindNewPhoneActivity target = this.target;
    // Calling unbind twice throws rather than touching the already-nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirteen fields so the activity holds no views after teardown.
    target.psdLayout = null;
    target.psdEt = null;
    target.countryCodeTv = null;
    target.phoneEt = null;
    target.verifyEt = null;
    target.sendSms = null;
    target.finishBt = null;
    target.ic_clear = null;
    target.commonTitle = null;
    target.vStatusSpace = null;
    target.ic_show_psd = null;
    target.psdLine = null;
    target.backBtn = null;

    // Removing listeners drops the anonymous listeners that capture target; this assumes the
    // constructor finished, leaving no stored view null.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    finishBtView.setOnClickListener(null);
    finishBtView = null;
    clearContentView.setOnClickListener(null);
    clearContentView = null;
    showPsdView.setOnClickListener(null);
    showPsdView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
