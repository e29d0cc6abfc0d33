/*
 * Connects the account-binding layout to BindAccountActivity: fifteen views go into the activity's
 * fields and six views send clicks to its onViewClick. Lookups happen under one root view in a
 * fixed order, and the first absent or wrongly typed view aborts binding with an exception. Ids
 * are drawn from two R classes, which must both resolve in the same tree. unbind reverses the work
 * once, nulling the fields and removing every listener it set.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

/**
 * Five of the six listener holders mirror an activity field. commonBackView has none, so unbind
 * depends on these private copies to reach every clicked view.
 */
public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  private View bindPhoneView;

  private View bindWXView;

  private View bindQQView;

  private View bindWBView;

  private View tvReportView;

  private View commonBackView;

  /**
   * Uses the window's decor view as the search root, which needs setContentView to have run first.
   */
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    // phoneBind gets no listener; the clickable entry for the phone row is bind_phone_tv, bound
    // just below.
    target.phoneBind = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_tv, "field 'phoneBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhone' and method 'onViewClick'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone_tv, "field 'bindPhone'", TextView.class);
    bindPhoneView = view;
    // Clicks are debounced across all such listeners, so a rapid second tap before the main thread
    // re-enables clicks never reaches onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_weixin_tv, "field 'bindWX' and method 'onViewClick'");
    target.bindWX = Utils.castView(view, R.id.bind_weixin_tv, "field 'bindWX'", TextView.class);
    bindWXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_qq_tv, "field 'bindQQ' and method 'onViewClick'");
    target.bindQQ = Utils.castView(view, R.id.bind_qq_tv, "field 'bindQQ'", TextView.class);
    bindQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_weibo_tv, "field 'bindWB' and method 'onViewClick'");
    target.bindWB = Utils.castView(view, R.id.bind_weibo_tv, "field 'bindWB'", TextView.class);
    bindWBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.commonTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    // These rows and lines are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.mViewQQ = Utils.findRequiredView(source, R.id.rl_view_qq, "field 'mViewQQ'");
    target.mViewWeibo = Utils.findRequiredView(source, R.id.rl_view_weibo, "field 'mViewWeibo'");
    target.mViewWechat = Utils.findRequiredView(source, R.id.rl_view_wechat, "field 'mViewWechat'");
    target.mViewQQLine = Utils.findRequiredView(source, R.id.view_line_qq, "field 'mViewQQLine'");
    target.mViewWechatLine = Utils.findRequiredView(source, R.id.view_line_wechat, "field 'mViewWechatLine'");
    // tvBind is likewise untyped, so the activity can only use it through View methods unless it
    // casts.
    target.tvBind = Utils.findRequiredView(source, R.id.tvBind, "field 'tvBind'");
    target.recyclerView = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The id tv_report is stored under tvManageAccountList. An error for a missing tv_report
    // therefore names tvManageAccountList in its message.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvManageAccountList' and method 'onViewClick'");
    target.tvManageAccountList = Utils.castView(view, R.id.tv_report, "field 'tvManageAccountList'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound only for its click, so commonBackView is the single reference that lets unbind remove
    // the listener.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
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
    BindAccountActivity target = this.target;
    // Guards against a double unbind, which would otherwise reach the null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fifteen fields set in the constructor, including the untyped row and line views.
    target.phoneBind = null;
    target.bindPhone = null;
    target.bindWX = null;
    target.bindQQ = null;
    target.bindWB = null;
    target.commonTitle = null;
    target.vStatusSpace = null;
    target.mViewQQ = null;
    target.mViewWeibo = null;
    target.mViewWechat = null;
    target.mViewQQLine = null;
    target.mViewWechatLine = null;
    target.tvBind = null;
    target.recyclerView = null;
    target.tvManageAccountList = null;

    // Detaching listeners drops each anonymous listener's captured target, so the views no longer
    // keep the activity reachable.
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    bindWXView.setOnClickListener(null);
    bindWXView = null;
    bindQQView.setOnClickListener(null);
    bindQQView = null;
    bindWBView.setOnClickListener(null);
    bindWBView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
