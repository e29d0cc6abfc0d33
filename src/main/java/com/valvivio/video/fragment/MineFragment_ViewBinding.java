/*
 * Connects MineFragment's annotated fields and click handler to views found by id in the inflated
 * layout, and undoes that in unbind. The constructor looks up each required view, and the lookup
 * fails if a view is absent or of the wrong type. It then attaches a debounced listener to five
 * clickable views, each forwarding to onViewClick. It keeps those five views so unbind can detach
 * their listeners, and unbind clears every field it set and may run only once.
 */
package com.valvivio.video.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held only so unbind can remove the listener attached here.
   */
  private View viewIvSetting;

  private View viewIvUserShare;

  private View viewLlUserPanel;

  private View viewLlUserFollow;

  private View viewLlUserFans;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.space_status, "field 'mSpaceStatus'", Space.class);
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_useer_head, "field 'mIvUserHead'", ImageView.class);
    target.mTvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mTvUserNickname'", TextView.class);
    target.mTvUserAuth = Utils.findRequiredViewAsType(source, R.id.tv_user_auth, "field 'mTvUserAuth'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
    target.mTvUserFollow = Utils.findRequiredViewAsType(source, R.id.tv_user_follow, "field 'mTvUserFollow'", TextView.class);
    target.mTvUserFans = Utils.findRequiredViewAsType(source, R.id.tv_user_fans, "field 'mTvUserFans'", TextView.class);
    target.mRvFuncList = Utils.findRequiredViewAsType(source, R.id.rv_func_list, "field 'mRvFuncList'", RecyclerView.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", AppCompatImageView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", AppCompatTextView.class);
    target.llUserSexBg = Utils.findRequiredViewAsType(source, R.id.ll_user_sex_bg, "field 'llUserSexBg'", LinearLayout.class);
    View view;
    // This id comes from a different R class than the other views, matching the id in the
    // fragment's @OnClick and switch.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_setting, "method 'onViewClick'");
    viewIvSetting = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap starts the
    // target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_share, "method 'onViewClick'");
    viewIvUserShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_panel, "method 'onViewClick'");
    viewLlUserPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_follow, "method 'onViewClick'");
    viewLlUserFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_fans, "method 'onViewClick'");
    viewLlUserFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call clears target.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views after unbinding.
    target.mSpaceStatus = null;
    target.mIvUserHead = null;
    target.mTvUserNickname = null;
    target.mTvUserAuth = null;
    target.mTvUserId = null;
    target.mTvUserFollow = null;
    target.mTvUserFans = null;
    target.mRvFuncList = null;
    target.ivUserSex = null;
    target.tvUserAge = null;
    target.llUserSexBg = null;

    // Detaching the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvUserShare.setOnClickListener(null);
    viewIvUserShare = null;
    viewLlUserPanel.setOnClickListener(null);
    viewLlUserPanel = null;
    viewLlUserFollow.setOnClickListener(null);
    viewLlUserFollow = null;
    viewLlUserFans.setOnClickListener(null);
    viewLlUserFans = null;
  }
}
