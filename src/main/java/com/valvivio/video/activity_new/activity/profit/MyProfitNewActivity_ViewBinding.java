/*
 * Wires the profit screen's views into MyProfitNewActivity fields and sends clicks on seven views
 * to its one onViewClick method. unbind undoes both steps. The constructor looks up each id under
 * a root view and stores it in the activity, casting where a type is required. It also keeps its
 * own reference to each clickable view so that listeners can be removed later. Lookups run in a
 * fixed order, and the first missing or wrongly typed view stops the constructor with an
 * exception. unbind may run once, after a completed constructor, and leaves every bound activity
 * field null.
 */
package com.valvivio.video.activity_new.activity.profit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

/**
 * Holds the bound activity plus one reference per click-wired view. These references let unbind
 * detach listeners, including on qaq and iv_common_back, which have no activity field.
 */
public class MyProfitNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; after that, null marks the bindings as cleared.
   */
  private MyProfitNewActivity target;

  private View rightTvView;

  private View wxCrashBtnView;

  private View exChangeBtnView;

  private View aliCrashBtnView;

  private View bankCrashBtnView;

  private View qaqView;

  private View commonBackView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookups fail.
   */
  public MyProfitNewActivity_ViewBinding(MyProfitNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyProfitNewActivity_ViewBinding(final MyProfitNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when tv_title_fun is
    // absent, so a layout without it fails here rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'commonRightTv' and method 'onViewClick'");
    // castView then checks that the found view is a TextView. The same view ends up both in the
    // activity and in rightTvView.
    target.commonRightTv = Utils.castView(view, R.id.tv_title_fun, "field 'commonRightTv'", TextView.class);
    rightTvView = view;
    // Every listener forwards to the same onViewClick, which has to tell the source apart by p0's
    // id. The debouncing base drops a click that arrives before the previous click's re-enable
    // post has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These ids come from com.ccvideo.R, while tv_title_fun and tv_common_title use the imported
    // com.qzlemontea.R. All of them must resolve inside the same source tree.
    target.mCrash = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.crash_tv, "field 'mCrash'", TextView.class);
    target.todayCrash = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.today_rise_crash_tv, "field 'todayCrash'", TextView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.rise_cash_btn, "field 'wxCrashBtn' and method 'onViewClick'");
    target.wxCrashBtn = Utils.castView(view, com.ccvideo.R.id.rise_cash_btn, "field 'wxCrashBtn'", Button.class);
    wxCrashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.money_exchange_btn, "field 'exChangeBtn' and method 'onViewClick'");
    target.exChangeBtn = Utils.castView(view, com.ccvideo.R.id.money_exchange_btn, "field 'exChangeBtn'", Button.class);
    exChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.rise_ali_cash_btn, "field 'aliCrashBtn' and method 'onViewClick'");
    target.aliCrashBtn = Utils.castView(view, com.ccvideo.R.id.rise_ali_cash_btn, "field 'aliCrashBtn'", Button.class);
    aliCrashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.rise_bank_cash_btn, "field 'bankCrashBtn' and method 'onViewClick'");
    target.bankCrashBtn = Utils.castView(view, com.ccvideo.R.id.rise_bank_cash_btn, "field 'bankCrashBtn'", Button.class);
    bankCrashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvServiceQQ = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_service_qq, "field 'mTvServiceQQ'", TextView.class);
    // qaq is bound only for its click, so no activity field is set and qaqView is the only
    // reference held to it.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.qaq, "method 'onViewClick'");
    qaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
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
    MyProfitNewActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means this binding no longer keeps the activity reachable.
    this.target = null;

    // Nulling the activity's fields stops it from holding views after teardown; the order of these
    // assignments carries no meaning.
    target.commonRightTv = null;
    target.mCrash = null;
    target.todayCrash = null;
    target.commonTitle = null;
    target.wxCrashBtn = null;
    target.exChangeBtn = null;
    target.aliCrashBtn = null;
    target.vStatusSpace = null;
    target.bankCrashBtn = null;
    target.mTvServiceQQ = null;

    // Each anonymous listener captures target, so removing it breaks the path from view to
    // listener to activity. This step relies on the constructor having completed, so that no
    // stored view is null.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    wxCrashBtnView.setOnClickListener(null);
    wxCrashBtnView = null;
    exChangeBtnView.setOnClickListener(null);
    exChangeBtnView = null;
    aliCrashBtnView.setOnClickListener(null);
    aliCrashBtnView = null;
    bankCrashBtnView.setOnClickListener(null);
    bankCrashBtnView = null;
    qaqView.setOnClickListener(null);
    qaqView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
