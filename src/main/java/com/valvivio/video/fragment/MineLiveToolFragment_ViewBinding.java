/*
 * Binds the views of a MineLiveToolFragment layout into that fragment's fields and sends clicks on
 * five views to its onViewClick. The constructor does all lookups at once against an already
 * inflated view tree. ButterKnife's findRequiredView and findRequiredViewAsType throw when a view
 * is missing or has the wrong type. unbind reverses every binding and may run only once, because
 * it clears the stored target first.
 */
package com.valvivio.video.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class MineLiveToolFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private MineLiveToolFragment target;

  /**
   * The click-only views are held here, not on the fragment, so unbind can detach their listeners
   * later.
   */
  private View view2131231415;

  private View view2131231349;

  private View view2131231115;

  private View view2131231382;

  private View view2131231366;

  public MineLiveToolFragment_ViewBinding(final MineLiveToolFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text appears only in the exception thrown when a lookup fails, naming the field
    // that could not be bound.
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.space_status, "field 'mSpaceStatus'", Space.class);
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_useer_head, "field 'mIvUserHead'", CircleImageView.class);
    target.mTvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mTvUserNickname'", AppCompatTextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", AppCompatTextView.class);
    target.mTvUserFollow = Utils.findRequiredViewAsType(source, R.id.tv_user_follow, "field 'mTvUserFollow'", AppCompatTextView.class);
    target.mTvUserFans = Utils.findRequiredViewAsType(source, R.id.tv_user_fans, "field 'mTvUserFans'", AppCompatTextView.class);
    target.mRvFuncList = Utils.findRequiredViewAsType(source, R.id.rv_func_list, "field 'mRvFuncList'", ListView.class);
    // These four ids come from com.qzlemontea.R while the rest come from com.ccvideo.R; all must
    // still resolve inside the same source view.
    target.userGenderTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'userGenderTv'", AppCompatTextView.class);
    target.userTitleTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_title_tv, "field 'userTitleTv'", AppCompatTextView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_level_tv, "field 'userLevelTv'", AppCompatTextView.class);
    target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_vip_level_iv, "field 'userVipLevelIv'", AppCompatImageView.class);
    target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", AppCompatImageView.class);
    target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", AppCompatImageView.class);
    target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", AppCompatTextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", AppCompatImageView.class);
    // Click-only binding: the view is found but not assigned to any fragment field.
    // DebouncingOnClickListener ignores further clicks until its posted reset has run, so a double
    // tap reaches onViewClick once.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_setting, "method 'onViewClick'");
    view2131231415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler, so onViewClick must tell the views apart from
        // the view it receives, for example by id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_share, "method 'onViewClick'");
    view2131231349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_panel, "method 'onViewClick'");
    view2131231115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_follow, "method 'onViewClick'");
    view2131231382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_fans, "method 'onViewClick'");
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before any other work; a second
    // call then sees null and throws.
    MineLiveToolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment code that runs after unbind must expect every one of these fields to be null.
    target.mSpaceStatus = null;
    target.mIvUserHead = null;
    target.mTvUserNickname = null;
    target.mTvUserId = null;
    target.mTvUserFollow = null;
    target.mTvUserFans = null;
    target.mRvFuncList = null;
    target.userGenderTv = null;
    target.userTitleTv = null;
    target.userLevelTv = null;
    target.userVipLevelIv = null;
    target.userAnchorLevelIv = null;
    target.userNobleLevelIv = null;
    target.certificationTv = null;
    target.ivVip = null;

    // Each anonymous listener captures target, so removing it stops the old view tree from keeping
    // the fragment reachable.
    view2131231415.setOnClickListener(null);
    view2131231415 = null;
    view2131231349.setOnClickListener(null);
    view2131231349 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
    view2131231382.setOnClickListener(null);
    view2131231382 = null;
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
  }
}
