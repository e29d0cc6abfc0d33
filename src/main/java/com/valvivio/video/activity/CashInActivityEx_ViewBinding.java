/*
 * Connects CashInActivityEx to its layout: the constructor looks up each required view, casts it
 * into the activity's fields and attaches click listeners, and unbind reverses this. Every click
 * listener forwards to the single target.onViewClick, which must tell the views apart itself. The
 * constructor must run after the activity's content is set, and unbind may run only once per
 * binding, since it clears the target and throws if called again.
 */
package com.valvivio.video.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.FeelScrollView;

public class CashInActivityEx_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding already released.
   */
  private CashInActivityEx target;

  /**
   * Each view7f field keeps a view that got a click listener, so unbind can detach that listener;
   * views bound only as fields are not kept here.
   */
  private View view7f090201;

  private View view7f0902cf;

  private View view7f0902da;

  private View view7f0902d1;

  private View view7f0904e4;

  private View view7f0902d2;

  private View view7f090eb2;

  private View view7f090d85;

  private View view7f0901a4;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public CashInActivityEx_ViewBinding(CashInActivityEx target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws IllegalStateException naming the quoted field or method when an
   * id is absent from source, and castView throws when the found view has another type, so a
   * layout missing any of these ids fails here rather than later with a null field.
   */
  public CashInActivityEx_ViewBinding(final CashInActivityEx target, View source) {
    this.target = target;

    View view;
    target.mTvEcoinCount = Utils.findRequiredViewAsType(source, R.id.cash_in_left_ecoin, "field 'mTvEcoinCount'", TextView.class);
    target.mRvCashOptionList = Utils.findRequiredViewAsType(source, R.id.rv_cash_in_options_list, "field 'mRvCashOptionList'", RecyclerView.class);
    target.mLLCashInputLayout = Utils.findRequiredView(source, R.id.cash_in_input_layout, "field 'mLLCashInputLayout'");
    target.mEtCashInput = Utils.findRequiredViewAsType(source, R.id.edit_cash_in_number, "field 'mEtCashInput'", EditText.class);
    target.mTvCashHint = Utils.findRequiredViewAsType(source, R.id.tv_cash_in_hint, "field 'mTvCashHint'", TextView.class);
    // Views that are both a field and a click target are found once as a plain View, then cast, so
    // the same object is stored in the field and in view7f0902cf.
    view = Utils.findRequiredView(source, R.id.ctv_ali_pay, "field 'mCtvAlipay' and method 'onViewClick'");
    target.mCtvAlipay = Utils.castView(view, R.id.ctv_ali_pay, "field 'mCtvAlipay'", CheckedTextView.class);
    view7f0902cf = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The payment and recharge views below repeat this same find, cast, store and forward pattern.
    view = Utils.findRequiredView(source, R.id.ctv_weixin_pay, "field 'mCtvWeiXinPay' and method 'onViewClick'");
    target.mCtvWeiXinPay = Utils.castView(view, R.id.ctv_weixin_pay, "field 'mCtvWeiXinPay'", CheckedTextView.class);
    view7f0902da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvCashExplainWeixin = Utils.findRequiredViewAsType(source, R.id.cash_in_explain_tv_weixin, "field 'mTvCashExplainWeixin'", TextView.class);
    target.mTvCashExplain = Utils.findRequiredViewAsType(source, R.id.cash_in_explain_tv, "field 'mTvCashExplain'", TextView.class);
    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", FeelScrollView.class);
    // Bound as a plain View with no type check, as are the three ll*Way views below.
    target.mViewShader = Utils.findRequiredView(source, R.id.view_cash_title_shader, "field 'mViewShader'");
    target.mRvOtherList = Utils.findRequiredViewAsType(source, R.id.other_pay_list, "field 'mRvOtherList'", RecyclerView.class);
    target.cash_title = Utils.findRequiredViewAsType(source, R.id.cash_title, "field 'cash_title'", TextView.class);
    target.mLlPaypalWay = Utils.findRequiredViewAsType(source, R.id.ll_paypal_way, "field 'mLlPaypalWay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ctv_paypal_pay, "field 'mCtvPaypalWay' and method 'onViewClick'");
    target.mCtvPaypalWay = Utils.castView(view, R.id.ctv_paypal_pay, "field 'mCtvPaypalWay'", CheckedTextView.class);
    view7f0902d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llAliWay = Utils.findRequiredView(source, R.id.ll_ali_way, "field 'llAliWay'");
    target.llWeixinWay = Utils.findRequiredView(source, R.id.ll_weixin_way, "field 'llWeixinWay'");
    target.llOppoWay = Utils.findRequiredView(source, R.id.ll_oppo_way, "field 'llOppoWay'");
    view = Utils.findRequiredView(source, R.id.ctv_recharge_pro, "field 'mCtvRecharge' and method 'onViewClick'");
    target.mCtvRecharge = Utils.castView(view, R.id.ctv_recharge_pro, "field 'mCtvRecharge'", CheckedTextView.class);
    view7f0902d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_pro, "field 'mTvRecharge' and method 'onViewClick'");
    target.mTvRecharge = Utils.castView(view, R.id.tv_recharge_pro, "field 'mTvRecharge'", TextView.class);
    view7f090eb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLlPro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'mLlPro'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cash_in_tip_tv, "field 'cashInTip' and method 'onViewClick'");
    target.cashInTip = Utils.castView(view, R.id.cash_in_tip_tv, "field 'cashInTip'", AppCompatTextView.class);
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back icon, submit button and record text are bound for clicks only; the activity gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClick'");
    view7f0904e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cash_submit, "method 'onViewClick'");
    view7f0901a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_in_record, "method 'onViewClick'");
    view7f090d85 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Releases the view references held by the activity and by this binding, so neither keeps the
   * layout alive after the activity is gone.
   */
  @Override
  public void unbind() {
    CashInActivityEx target = this.target;
    // A second unbind reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above catches any later call.
    this.target = null;

    target.mTvEcoinCount = null;
    target.mRvCashOptionList = null;
    target.mLLCashInputLayout = null;
    target.mEtCashInput = null;
    target.mTvCashHint = null;
    target.mCtvAlipay = null;
    target.mCtvWeiXinPay = null;
    target.mTvCashExplainWeixin = null;
    target.mTvCashExplain = null;
    target.mFlTitle = null;
    target.mScrollView = null;
    target.mViewShader = null;
    target.mRvOtherList = null;
    target.cash_title = null;
    target.mLlPaypalWay = null;
    target.mCtvPaypalWay = null;
    target.llAliWay = null;
    target.llWeixinWay = null;
    target.llOppoWay = null;
    target.mCtvRecharge = null;
    target.mTvRecharge = null;
    target.mLlPro = null;
    target.cashInTip = null;

    // Removing each listener drops the anonymous listener's reference to the activity, in case the
    // views outlive this binding.
    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
    view7f0902d1.setOnClickListener(null);
    view7f0902d1 = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;
    view7f090eb2.setOnClickListener(null);
    view7f090eb2 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f0904e4.setOnClickListener(null);
    view7f0904e4 = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
    view7f090d85.setOnClickListener(null);
    view7f090d85 = null;
  }
}
