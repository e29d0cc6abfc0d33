/*
 * Connects SingleChatActivity to its layout. It fills 22 of the activity's view fields and sends
 * clicks from nine views to onViewClick. Seven of the clicked views are also stored as fields; the
 * back view and the follow button only get listeners. unbind clears every field and removes each
 * listener, and a second call throws.
 */
package com.valvivio.video.chat_new.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;

public class SingleChatActivity_ViewBinding implements Unbinder {
  private SingleChatActivity target;

  /**
   * Each of these nine fields holds a view that received a click listener, so unbind can detach
   * it. They are read nowhere else in this class.
   */
  private View view7f0906e2;

  private View view7f090197;

  private View view7f090196;

  private View view7f09098b;

  private View view7f0907f9;

  private View view7f0901d4;

  private View view7f090ebf;

  private View view7f0905c0;

  private View view7f09023a;

  public SingleChatActivity_ViewBinding(SingleChatActivity target) {
    // Looks views up from the decor view, which covers the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SingleChatActivity_ViewBinding(final SingleChatActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    // For a view that is both a field and a click source, the view is found once, cast to the
    // field's type and then given the listener, so the field and the listener refer to the same
    // view.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_fun, "field 'mIvTitleFun' and method 'onViewClick'");
    target.mIvTitleFun = Utils.castView(view, com.ccvideo.R.id.iv_title_fun, "field 'mIvTitleFun'", ImageView.class);
    view7f0906e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners call the same onViewClick, which has to tell the views apart by their
        // id.
        target.onViewClick(clicked);
      }
    });
    target.mFlContentLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_content, "field 'mFlContentLayout'", FrameLayout.class);
    target.mEtChatMsg = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_chat_message_content, "field 'mEtChatMsg'", EditText.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.bt_chat_msg_send, "field 'mButtonSend' and method 'onViewClick'");
    target.mButtonSend = Utils.castView(view, com.ccvideo.R.id.bt_chat_msg_send, "field 'mButtonSend'", ImageView.class);
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mRvMsgList = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_msg_list, "field 'mRvMsgList'", RecyclerView.class);
    target.mFlExtra = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_send_extra_layout, "field 'mFlExtra'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.bt_chat_extra_send, "field 'mIvExtraSend' and method 'onViewClick'");
    target.mIvExtraSend = Utils.castView(view, com.ccvideo.R.id.bt_chat_extra_send, "field 'mIvExtraSend'", ImageView.class);
    view7f090196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mLlFollowContainer = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.ll_follow_container, "field 'mLlFollowContainer'", LinearLayout.class);
    target.mRvSendExtraList = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_msg_extra_list, "field 'mRvSendExtraList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.open_im, "field 'mBtnIm' and method 'onViewClick'");
    target.mBtnIm = Utils.castView(view, com.ccvideo.R.id.open_im, "field 'mBtnIm'", TextView.class);
    view7f09098b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Stores this one as a plain View, without the type check that most other fields get.
    target.mSendGiftContainer = Utils.findRequiredView(source, com.ccvideo.R.id.rl_send_gift_container, "field 'mSendGiftContainer'");
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_gift_tool, "field 'mllGiftTool' and method 'onViewClick'");
    // Also stores this one as a plain View, and it still receives a click listener.
    target.mllGiftTool = view;
    view7f0907f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout' and method 'onViewClick'");
    target.mBurstSendGiftLayout = Utils.castView(view, com.ccvideo.R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout'", LinearLayout.class);
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.bubbleFigureView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.bfv, "field 'bubbleFigureView'", BubbleFigureView.class);
    target.mBurstSendGiftText = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_burst_send_text, "field 'mBurstSendGiftText'", TextView.class);
    target.mRcvGiftQuantity = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.gift_quantity_list, "field 'mRcvGiftQuantity'", RecyclerView.class);
    target.mSendGiftCountText = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.send_lucky_gift_count, "field 'mSendGiftCountText'", TextView.class);
    target.mAnimatorFlNotification = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.animator_fl_notification, "field 'mAnimatorFlNotification'", ViewGroup.class);
    target.mGiftPagerView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.gv_user_gift, "field 'mGiftPagerView'", GiftPagerView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_report, "field 'tv_report' and method 'onViewClick'");
    target.tv_report = Utils.castView(view, com.ccvideo.R.id.tv_report, "field 'tv_report'", TextView.class);
    view7f090ebf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The back and follow views get listeners only; no activity field refers to them, so unbind
    // reaches them only through these saved references.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    view7f0905c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.chat_follow_btn, "method 'onViewClick'");
    view7f09023a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChatActivity target = this.target;
    // Fails on a second call, because target is cleared right away and any later call finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 22 fields set in the constructor, so the activity no longer holds the views. A
    // field added to the constructor needs a matching line here.
    target.mTvTitle = null;
    target.mIvTitleFun = null;
    target.mFlContentLayout = null;
    target.mEtChatMsg = null;
    target.mButtonSend = null;
    target.mRvMsgList = null;
    target.mFlExtra = null;
    target.mIvExtraSend = null;
    target.mLlFollowContainer = null;
    target.mRvSendExtraList = null;
    target.smartRefreshLayout = null;
    target.mBtnIm = null;
    target.mSendGiftContainer = null;
    target.mllGiftTool = null;
    target.mBurstSendGiftLayout = null;
    target.bubbleFigureView = null;
    target.mBurstSendGiftText = null;
    target.mRcvGiftQuantity = null;
    target.mSendGiftCountText = null;
    target.mAnimatorFlNotification = null;
    target.mGiftPagerView = null;
    target.tv_report = null;

    // Removes the listeners from all nine saved views, so those views no longer lead back to the
    // activity through onViewClick.
    view7f0906e2.setOnClickListener(null);
    view7f0906e2 = null;
    view7f090197.setOnClickListener(null);
    view7f090197 = null;
    view7f090196.setOnClickListener(null);
    view7f090196 = null;
    view7f09098b.setOnClickListener(null);
    view7f09098b = null;
    view7f0907f9.setOnClickListener(null);
    view7f0907f9 = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f090ebf.setOnClickListener(null);
    view7f090ebf = null;
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
    view7f09023a.setOnClickListener(null);
    view7f09023a = null;
  }
}
