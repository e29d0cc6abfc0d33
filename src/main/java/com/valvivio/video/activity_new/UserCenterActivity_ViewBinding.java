/*
 * Looks up each view the user-center screen needs inside a given view hierarchy, stores it in the
 * activity's fields, and wires nineteen clickable views to the activity's single onViewClick
 * handler. The constructor does every lookup up front in one pass. A missing id or a wrong widget
 * type therefore fails when the binding is built, not when the field is first used. For each
 * clickable view the binding also keeps its own reference in a private field, which unbind uses to
 * detach the listeners after it has nulled the activity's fields. A binding works once only:
 * unbind may run a single time, and the activity's bound fields are null afterwards.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qzlemontea.R;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view_new.UserCenterBanner;

/**
 * Links one UserCenterActivity instance to its views; through the Unbinder interface the owner
 * releases every bound view and click listener with one unbind call.
 */
public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it; a null value marks the
   * bindings as released and makes a second unbind throw.
   */
  private UserCenterActivity target;

  /**
   * This field and the eighteen below each hold one clickable view apart from the activity's own
   * fields. unbind nulls the activity fields first and still needs these references to remove the
   * click listeners.
   */
  private View ivGoBack;

  private View ivShare;

  private View ivUserDataEdit;

  private View tvRoomState;

  private View llVideoShadow;

  private View llTabVideo;

  private View llTabShortVideo;

  private View llTabTrends;

  private View llTabGift;

  private View ivSendGift;

  private View ivUserTrendsAdd;

  private View gvUserGift;

  private View llGiftTool;

  private View llTabImage;

  private View llUserFollow;

  private View llUserChat;

  private View burstLuckyGiftLl;

  private View rlContribution;

  private View ivUserCenterMore;

  /**
   * Binds against the activity's window decor view, so each id is searched across the whole
   * window. It must run after the content view has been set; otherwise the required lookups find
   * nothing and throw.
   */
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills in the activity's view fields from views found under source. Lookups run in order, and
   * the first missing id or type mismatch ends the constructor with an exception whose message
   * names the field. Earlier fields stay set, later ones stay untouched, and no listener after
   * that point is attached.
   */
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so one lookup serves the field assignment,
    // the private listener field and setOnClickListener.
    View view;
    // The description string is used only in the error message when the id is absent or the view
    // is not a SmartRefreshLayout. This id comes from the com.qzlemontea resource class while most
    // others come from com.ccvideo, so both sets of ids must resolve inside the same hierarchy.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.collapseToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.status_view, "field 'mSpaceStatus'", Space.class);
    // Clickable views are fetched untyped first; castView then checks the type against ImageView.
    // The description names both the field and onViewClick, so a failure shows which binding
    // broke.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_go_back, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, com.ccvideo.R.id.iv_go_back, "field 'mIvBack'", ImageView.class);
    ivGoBack = view;
    // DebouncingOnClickListener shares one enable flag across all such listeners and re-enables it
    // by posting to the view. A second tap on this view, or on any other wired view, that is
    // delivered before that post runs is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to this same handler, so the clicked argument is the only
        // thing that tells a back tap apart from a share or tab tap.
        target.onViewClick(clicked);
      }
    });
    target.mTvTitleName = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_title_nickname, "field 'mTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_share, "field 'mIvShare' and method 'onViewClick'");
    target.mIvShare = Utils.castView(view, com.ccvideo.R.id.iv_share, "field 'mIvShare'", ImageView.class);
    ivShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Non-clickable views go through findRequiredViewAsType, which does the lookup and the type
    // check in one call and attaches nothing; unbind only has to null these fields.
    target.mLLHeader = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.common_header, "field 'mLLHeader'", LinearLayout.class);
    target.mRvDataList = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_data_list, "field 'mRvDataList'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.viewpager_user_pannel, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicate_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
    // findRequiredView without a type leaves the field as a plain View, so no cast check happens
    // and any widget with this id is accepted.
    target.mViewIndexVideo = Utils.findRequiredView(source, com.ccvideo.R.id.view_index_video, "field 'mViewIndexVideo'");
    target.mViewIndexImage = Utils.findRequiredView(source, com.ccvideo.R.id.view_index_image, "field 'mViewIndexImage'");
    target.fmBanner = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_user_fm, "field 'fmBanner'", UserCenterBanner.class);
    target.fmRecy = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fmRecy, "field 'fmRecy'", RecyclerView.class);
    target.fmedt = Utils.findRequiredView(source, com.ccvideo.R.id.edtFm, "field 'fmedt'");
    target.fmedtlayout = Utils.findRequiredView(source, com.ccvideo.R.id.fmedtlayout, "field 'fmedtlayout'");
    // Count labels for the video and image tabs; shortVideoCount and mTvTrends, bound further
    // down, serve the other tabs.
    target.mTvVideoCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_video_count, "field 'mTvVideoCount'", TextView.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
    target.mLlFloatingLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.ll_floating_button, "field 'mLlFloatingLayout'", LinearLayout.class);
    // Wired the same way as the back button: same handler, same debouncing, and its own private
    // field for later detachment.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_user_data_edit, "field 'mIvEditData' and method 'onViewClick'");
    target.mIvEditData = Utils.castView(view, com.ccvideo.R.id.iv_user_data_edit, "field 'mIvEditData'", ImageView.class);
    ivUserDataEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mIvFollowIcon = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.follow_icon, "field 'mIvFollowIcon'", ImageView.class);
    target.mTvFollowText = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.follow_text, "field 'mTvFollowText'", TextView.class);
    // The room state label is clickable. The cast here targets TextView, while the listener is
    // attached to the untyped reference stored for unbind.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_room_state, "field 'mTvRoomState' and method 'onViewClick'");
    target.mTvRoomState = Utils.castView(view, com.ccvideo.R.id.tv_room_state, "field 'mTvRoomState'", TextView.class);
    tvRoomState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // This clickable view has no castView step. The activity field is a plain View, so view is
    // assigned directly without a type check; the send gift, gift tool and contribution views
    // further down work the same way.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_video_shadow, "field 'mllVideoShadow' and method 'onViewClick'");
    target.mllVideoShadow = view;
    llVideoShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mIvLivingAnim = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_living_anim, "field 'mIvLivingAnim'", ImageView.class);
    // The video, short video, trends, gift and image tab rows are each wired like this. One
    // handler therefore receives every tab switch and must pick the tab from the clicked view.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_tab_video, "field 'mTabLlVideo' and method 'onViewClick'");
    target.mTabLlVideo = Utils.castView(view, com.ccvideo.R.id.ll_tab_video, "field 'mTabLlVideo'", LinearLayout.class);
    llTabVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_tab_short_video, "field 'shortVideoLayout' and method 'onViewClick'");
    target.shortVideoLayout = Utils.castView(view, com.ccvideo.R.id.ll_tab_short_video, "field 'shortVideoLayout'", LinearLayout.class);
    llTabShortVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_tab_trends, "field 'mTabLlTrends' and method 'onViewClick'");
    target.mTabLlTrends = Utils.castView(view, com.ccvideo.R.id.ll_tab_trends, "field 'mTabLlTrends'", LinearLayout.class);
    llTabTrends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mTvTrends = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_trends_count, "field 'mTvTrends'", TextView.class);
    target.mTvTrendsName = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_trends_name, "field 'mTvTrendsName'", TextView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_tab_gift, "field 'mTabLlGift' and method 'onViewClick'");
    target.mTabLlGift = Utils.castView(view, com.ccvideo.R.id.ll_tab_gift, "field 'mTabLlGift'", LinearLayout.class);
    llTabGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mTvGiftName = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_gift_name, "field 'mTvGiftName'", TextView.class);
    target.shortVideoName = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_short_video_name, "field 'shortVideoName'", TextView.class);
    target.mTvVideoName = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_video_name, "field 'mTvVideoName'", TextView.class);
    target.mTvImageName = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_image_name, "field 'mTvImageName'", TextView.class);
    target.mViewIndexTrends = Utils.findRequiredView(source, com.ccvideo.R.id.view_index_trends, "field 'mViewIndexTrends'");
    target.mViewIndexGift = Utils.findRequiredView(source, com.ccvideo.R.id.view_index_gift, "field 'mViewIndexGift'");
    target.shortVideoView = Utils.findRequiredView(source, com.ccvideo.R.id.view_index_short_video, "field 'shortVideoView'");
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_send_gift, "field 'mIvSendGift' and method 'onViewClick'");
    target.mIvSendGift = view;
    ivSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The cast target is TextView; a layout that declares another widget type under this id fails
    // at construction.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_user_trends_add, "field 'mIvUserTrendsAdd' and method 'onViewClick'");
    target.mIvUserTrendsAdd = Utils.castView(view, com.ccvideo.R.id.iv_user_trends_add, "field 'mIvUserTrendsAdd'", TextView.class);
    ivUserTrendsAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Three fixed slots, each a CircleImageView inside its own FrameLayout, bound by numbered ids
    // 1 to 3. A fourth slot needs a new id pair here and matching null assignments in unbind.
    target.ivList1 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_list1, "field 'ivList1'", CircleImageView.class);
    target.flList1 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_list1, "field 'flList1'", FrameLayout.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_list2, "field 'ivList2'", CircleImageView.class);
    target.flList2 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_list2, "field 'flList2'", FrameLayout.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_list3, "field 'ivList3'", CircleImageView.class);
    target.flList3 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_list3, "field 'flList3'", FrameLayout.class);
    // The whole gift pager is registered for clicks and, like every other wired view, reports them
    // through onViewClick.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.gv_user_gift, "field 'mGiftPagerView' and method 'onViewClick'");
    target.mGiftPagerView = Utils.castView(view, com.ccvideo.R.id.gv_user_gift, "field 'mGiftPagerView'", GiftPagerView.class);
    gvUserGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_gift_tool, "field 'mllGiftTool' and method 'onViewClick'");
    target.mllGiftTool = view;
    llGiftTool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Typed only as ViewGroup, so any container layout is accepted for this id.
    target.mAnimatorFlNotification = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.animator_fl_notification, "field 'mAnimatorFlNotification'", ViewGroup.class);
    target.llTab = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_tab_image, "field 'mTabImage' and method 'onViewClick'");
    target.mTabImage = Utils.castView(view, com.ccvideo.R.id.ll_tab_image, "field 'mTabImage'", LinearLayout.class);
    llTabImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The follow and chat cards are the click targets, while their icon and label children are
    // bound as separate fields with no listener. A tap on a child reaches onViewClick through the
    // card only if the child does not consume it.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_user_follow, "field 'll_user_follow' and method 'onViewClick'");
    target.ll_user_follow = Utils.castView(view, com.ccvideo.R.id.ll_user_follow, "field 'll_user_follow'", CardView.class);
    llUserFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_user_chat, "field 'll_user_chat' and method 'onViewClick'");
    target.ll_user_chat = Utils.castView(view, com.ccvideo.R.id.ll_user_chat, "field 'll_user_chat'", CardView.class);
    llUserChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.chat_icon = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.chat_icon, "field 'chat_icon'", ImageView.class);
    target.chat_text = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.chat_text, "field 'chat_text'", TextView.class);
    target.mSendGiftContainer = Utils.findRequiredView(source, com.ccvideo.R.id.rl_send_gift_container, "field 'mSendGiftContainer'");
    // The burst gift layout is clickable; its text, count label and quantity list below are plain
    // bindings.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout' and method 'onViewClick'");
    target.mBurstSendGiftLayout = Utils.castView(view, com.ccvideo.R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout'", LinearLayout.class);
    burstLuckyGiftLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.bubbleFigureView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.bfv, "field 'bubbleFigureView'", BubbleFigureView.class);
    target.mBurstSendGiftText = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_burst_send_text, "field 'mBurstSendGiftText'", TextView.class);
    target.mSendGiftCountText = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.send_lucky_gift_count, "field 'mSendGiftCountText'", TextView.class);
    target.mRcvGiftQuantity = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.gift_quantity_list, "field 'mRcvGiftQuantity'", RecyclerView.class);
    target.layout1 = Utils.findRequiredView(source, com.ccvideo.R.id.activity_user_center_layout1, "field 'layout1'");
    target.view1 = Utils.findRequiredView(source, com.ccvideo.R.id.center_contribution_view, "field 'view1'");
    // The contribution row is kept as a plain View, like the video shadow; layout1, view1 and
    // view2 around it are untyped as well.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.rl_contribution, "field 'contributionLayout' and method 'onViewClick'");
    target.contributionLayout = view;
    rlContribution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.view2 = Utils.findRequiredView(source, com.ccvideo.R.id.activity_user_center_view1, "field 'view2'");
    // The cast requires an AppCompatTextView; a plain TextView tag in the layout qualifies only
    // when AppCompat's inflater swaps it in.
    target.shortVideoCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_short_video_count, "field 'shortVideoCount'", AppCompatTextView.class);
    target.contributionLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.center_contribution_tv, "field 'contributionLabel'", AppCompatTextView.class);
    target.centerTabLayout = Utils.findRequiredView(source, com.ccvideo.R.id.user_center_tab_layout, "field 'centerTabLayout'");
    target.imageAddBtn = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.user_center_image_add, "field 'imageAddBtn'", AppCompatImageView.class);
    // The last clickable view; its listener field ivUserCenterMore is also the last one detached
    // in unbind.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_user_center_more, "field 'iv_user_center_more' and method 'onViewClick'");
    target.iv_user_center_more = Utils.castView(view, com.ccvideo.R.id.iv_user_center_more, "field 'iv_user_center_more'", AppCompatImageView.class);
    ivUserCenterMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  /**
   * Releases the activity's views and listeners. target is read into a local, checked and cleared
   * before any other work, so a repeated call fails at once instead of walking the fields again.
   */
  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // A binding cannot be reused; a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity no longer holds the view tree.
    // This list must stay in step with the constructor whenever fields are added or removed.
    target.mRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mSpaceStatus = null;
    target.mIvBack = null;
    target.mTvTitleName = null;
    target.mIvShare = null;
    target.mLLHeader = null;
    target.mRvDataList = null;
    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mViewIndexVideo = null;
    target.mViewIndexImage = null;
    target.fmBanner = null;
    target.fmRecy = null;
    target.fmedt = null;
    target.fmedtlayout = null;
    target.mTvVideoCount = null;
    target.mTvImageCount = null;
    target.mLlFloatingLayout = null;
    target.mIvEditData = null;
    target.mIvFollowIcon = null;
    target.mTvFollowText = null;
    target.mTvRoomState = null;
    target.mllVideoShadow = null;
    target.mIvLivingAnim = null;
    target.mTabLlVideo = null;
    target.shortVideoLayout = null;
    target.mTabLlTrends = null;
    target.mTvTrends = null;
    target.mTvTrendsName = null;
    target.mTabLlGift = null;
    target.mTvGiftName = null;
    target.shortVideoName = null;
    target.mTvVideoName = null;
    target.mTvImageName = null;
    target.mViewIndexTrends = null;
    target.mViewIndexGift = null;
    target.shortVideoView = null;
    target.mIvSendGift = null;
    target.mIvUserTrendsAdd = null;
    target.ivList1 = null;
    target.flList1 = null;
    target.ivList2 = null;
    target.flList2 = null;
    target.ivList3 = null;
    target.flList3 = null;
    target.mGiftPagerView = null;
    target.mllGiftTool = null;
    target.mAnimatorFlNotification = null;
    target.llTab = null;
    target.mTabImage = null;
    target.ll_user_follow = null;
    target.ll_user_chat = null;
    target.chat_icon = null;
    target.chat_text = null;
    target.mSendGiftContainer = null;
    target.mBurstSendGiftLayout = null;
    target.bubbleFigureView = null;
    target.mBurstSendGiftText = null;
    target.mSendGiftCountText = null;
    target.mRcvGiftQuantity = null;
    target.layout1 = null;
    target.view1 = null;
    target.contributionLayout = null;
    target.view2 = null;
    target.shortVideoCount = null;
    target.contributionLabel = null;
    target.centerTabLayout = null;
    target.imageAddBtn = null;
    target.iv_user_center_more = null;

    // Listeners are removed through the binding's own references because the activity fields are
    // already null. Removing them ends the views' hold, through each anonymous listener, on the
    // target it captured as a final constructor parameter.
    ivGoBack.setOnClickListener(null);
    ivGoBack = null;
    ivShare.setOnClickListener(null);
    ivShare = null;
    ivUserDataEdit.setOnClickListener(null);
    ivUserDataEdit = null;
    tvRoomState.setOnClickListener(null);
    tvRoomState = null;
    llVideoShadow.setOnClickListener(null);
    llVideoShadow = null;
    llTabVideo.setOnClickListener(null);
    llTabVideo = null;
    llTabShortVideo.setOnClickListener(null);
    llTabShortVideo = null;
    llTabTrends.setOnClickListener(null);
    llTabTrends = null;
    llTabGift.setOnClickListener(null);
    llTabGift = null;
    ivSendGift.setOnClickListener(null);
    ivSendGift = null;
    ivUserTrendsAdd.setOnClickListener(null);
    ivUserTrendsAdd = null;
    gvUserGift.setOnClickListener(null);
    gvUserGift = null;
    llGiftTool.setOnClickListener(null);
    llGiftTool = null;
    llTabImage.setOnClickListener(null);
    llTabImage = null;
    llUserFollow.setOnClickListener(null);
    llUserFollow = null;
    llUserChat.setOnClickListener(null);
    llUserChat = null;
    burstLuckyGiftLl.setOnClickListener(null);
    burstLuckyGiftLl = null;
    rlContribution.setOnClickListener(null);
    rlContribution = null;
    ivUserCenterMore.setOnClickListener(null);
    ivUserCenterMore = null;
  }
}
