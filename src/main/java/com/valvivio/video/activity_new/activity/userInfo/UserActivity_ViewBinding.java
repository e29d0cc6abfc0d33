/*
 * Looks up the views of a UserActivity's window by resource id, stores them in the activity's
 * fields and routes clicks on thirteen of them to the activity's single onViewClick method. The
 * constructors do every lookup and listener setup in one pass, so a missing view or a view of the
 * wrong type makes binding fail. The activity is held in target between construction and unbind().
 * unbind() nulls the activity's view fields and removes each listener again. Calling unbind() a
 * second time throws.
 */
package com.valvivio.video.activity_new.activity.userInfo;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), which uses null to mean the bindings are
   * already gone. While it is non-null, every click listener below can reach the activity through
   * it.
   */
  private UserActivity target;

  /**
   * These thirteen fields keep the views that got a click listener, only so unbind() can detach
   * those listeners. For seven of them, such as the tab and follow/fans rows, these fields are the
   * only reference this class keeps, because the activity has no field for them.
   */
  private View ivBackView;
  private View ivShareView;
  private View ivEditView;
  private View tvFollowStateView;
  private View ivAddVideoView;
  private View ivAddActivityView;
  private View llUserDataTabView;
  private View llUserActivityTabView;
  private View llUserVideoTabView;
  private View ivUserChatView;
  private View ivUserSoloReqView;
  private View llUserFollowView;
  private View llUserFansView;

  /**
   * Searches the window's decor view, so the activity's content view must already be in the window
   * when this runs. Otherwise the first required lookup cannot find its id and binding fails.
   */
  public UserActivity_ViewBinding(UserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order down the layout. Each findRequired call throws as soon as a view is
   * absent, so a layout lacking any of these ids fails here rather than leaving a null field.
   * Views bound later stay unbound when that happens.
   */
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    // Holds one clickable view at a time: its lookup, its cast into the activity field and its
    // listener all reuse this variable before the next block overwrites it.
    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // This id comes from a different R class than the other lookups, so the inflated layout must
    // contain that package's smart_refresh_layout id for binding to succeed.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapseToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // The description string only feeds the error message when the view is missing. The view is
    // fetched untyped first so the same instance can be cast into mIvBack and also kept in
    // ivBackView for unbind().
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_go_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself, which
    // guards against rapid double taps. Every clickable view below calls the same
    // target.onViewClick, so that method must tell the sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_share, "field 'mIvShare' and method 'onViewClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_mine_share, "field 'mIvShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLLHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'mLLHeader'", LinearLayout.class);
    target.mIvImageLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvImageLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_edit, "field 'mIvEdit' and method 'onViewClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_mine_edit, "field 'mIvEdit'", ImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_mine_nickname, "field 'mTvUserNickname'", TextView.class);
    target.mRvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'mRvDataList'", RecyclerView.class);
    target.mTvUserAuth = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_auth, "field 'mTvUserAuth'", TextView.class);
    target.mIvUserState = Utils.findRequiredViewAsType(source, R.id.icon_mine_state, "field 'mIvUserState'", ImageView.class);
    target.mTvUserFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_user_follow, "field 'mTvUserFollowCount'", TextView.class);
    target.mLlUserFollowInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_follow_info, "field 'mLlUserFollowInfo'", LinearLayout.class);
    // The field is named like an image view but is cast to CheckedTextView. A layout that puts
    // another widget type at tv_follow_state makes the cast fail during binding.
    view = Utils.findRequiredView(source, R.id.tv_follow_state, "field 'mIvUserFollow' and method 'onViewClick'");
    target.mIvUserFollow = Utils.castView(view, R.id.tv_follow_state, "field 'mIvUserFollow'", CheckedTextView.class);
    tvFollowStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvUserFansCount = Utils.findRequiredViewAsType(source, R.id.tv_user_fans, "field 'mTvUserFansCount'", TextView.class);
    target.mIvIndexData = Utils.findRequiredViewAsType(source, R.id.tv_mine_index_data, "field 'mIvIndexData'", ImageView.class);
    target.mTvLabelData = Utils.findRequiredViewAsType(source, R.id.tv_mine_state_data, "field 'mTvLabelData'", TextView.class);
    target.mIvIndexActivity = Utils.findRequiredViewAsType(source, R.id.tv_mine_index_activity, "field 'mIvIndexActivity'", ImageView.class);
    target.mTvLabelActivity = Utils.findRequiredViewAsType(source, R.id.tv_mine_state_activity, "field 'mTvLabelActivity'", TextView.class);
    target.mIvIndexVideo = Utils.findRequiredViewAsType(source, R.id.tv_mine_index_video, "field 'mIvIndexVideo'", ImageView.class);
    target.mTvLabelVideo = Utils.findRequiredViewAsType(source, R.id.tv_mine_state_video, "field 'mTvLabelVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_add_video, "field 'mIvAddVideo' and method 'onViewClick'");
    target.mIvAddVideo = Utils.castView(view, R.id.iv_user_add_video, "field 'mIvAddVideo'", ImageView.class);
    ivAddVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_send_activity, "field 'mIvAddActivity' and method 'onViewClick'");
    target.mIvAddActivity = Utils.castView(view, R.id.iv_user_send_activity, "field 'mIvAddActivity'", ImageView.class);
    ivAddActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // These two are bound as plain View with no type check, so any widget type at these ids is
    // accepted.
    target.mUserMineBtn = Utils.findRequiredView(source, R.id.ll_mine_layout, "field 'mUserMineBtn'");
    target.mUserOtherBtn = Utils.findRequiredView(source, R.id.ll_user_layout, "field 'mUserOtherBtn'");
    // These three use the AppCompat widget classes, so the layout must declare or inflate those
    // exact types for the type check to pass.
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", AppCompatTextView.class);
    target.llUserSexBg = Utils.findRequiredViewAsType(source, R.id.ll_user_sex_bg, "field 'llUserSexBg'", LinearLayout.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", AppCompatImageView.class);
    // Bound only for its click: the activity has no field for this view, and the required lookup
    // still throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.ll_user_data_tab, "method 'onViewClick'");
    llUserDataTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_activity_tab, "method 'onViewClick'");
    llUserActivityTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_video_tab, "method 'onViewClick'");
    llUserVideoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_chat, "method 'onViewClick'");
    ivUserChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_solo_req, "method 'onViewClick'");
    ivUserSoloReqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_follow, "method 'onViewClick'");
    llUserFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_fans, "method 'onViewClick'");
    llUserFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the nulling below still has the activity
    // while this.target is already null. A second unbind() call then sees null and throws.
    UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views. Code in the activity that
    // reads a view field after unbind() will get null.
    target.mAppBarLayout = null;
    target.mRefreshLayout = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mIvBack = null;
    target.mSpaceStatus = null;
    target.mIvShare = null;
    target.mLLHeader = null;
    target.mIvImageLogo = null;
    target.mIvEdit = null;
    target.mTvUserNickname = null;
    target.mRvDataList = null;
    target.mTvUserAuth = null;
    target.mIvUserState = null;
    target.mTvUserFollowCount = null;
    target.mLlUserFollowInfo = null;
    target.mIvUserFollow = null;
    target.mTvUserFansCount = null;
    target.mIvIndexData = null;
    target.mTvLabelData = null;
    target.mIvIndexActivity = null;
    target.mTvLabelActivity = null;
    target.mIvIndexVideo = null;
    target.mTvLabelVideo = null;
    target.mIvAddVideo = null;
    target.mIvAddActivity = null;
    target.mUserMineBtn = null;
    target.mUserOtherBtn = null;
    target.tvUserAge = null;
    target.llUserSexBg = null;
    target.ivUserSex = null;

    // Each clickable view gets its listener removed before the field is dropped. The anonymous
    // listeners capture the activity, so a view that outlives the activity would otherwise keep it
    // reachable. The calls assume the constructor finished, since any of these fields left null by
    // a failed bind would throw here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    tvFollowStateView.setOnClickListener(null);
    tvFollowStateView = null;
    ivAddVideoView.setOnClickListener(null);
    ivAddVideoView = null;
    ivAddActivityView.setOnClickListener(null);
    ivAddActivityView = null;
    llUserDataTabView.setOnClickListener(null);
    llUserDataTabView = null;
    llUserActivityTabView.setOnClickListener(null);
    llUserActivityTabView = null;
    llUserVideoTabView.setOnClickListener(null);
    llUserVideoTabView = null;
    ivUserChatView.setOnClickListener(null);
    ivUserChatView = null;
    ivUserSoloReqView.setOnClickListener(null);
    ivUserSoloReqView = null;
    llUserFollowView.setOnClickListener(null);
    llUserFollowView = null;
    llUserFansView.setOnClickListener(null);
    llUserFansView = null;
  }
}
