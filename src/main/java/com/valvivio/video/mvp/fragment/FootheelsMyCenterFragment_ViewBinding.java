/*
 * Connects a FootheelsMyCenterFragment to its inflated layout in ButterKnife's binding style. The
 * constructor looks up each required view, stores it in the fragment's fields, and routes clicks
 * on five views to the fragment's single onClick. unbind reverses this by clearing the fragment's
 * view fields and detaching the listeners, and it may run only once per binding.
 */
package com.valvivio.video.mvp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

import www.linwg.org.lib.LCardView;

public class FootheelsMyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private FootheelsMyCenterFragment target;

  /**
   * The click-bound views are kept here, apart from the fragment's own fields, so unbind can
   * remove their listeners. The message layout has no fragment field at all.
   */
  private View backClickView;

  private View settingsClickView;

  private View shareClickView;

  private View cardClickView;

  private View messageLayoutClickView;

  public FootheelsMyCenterFragment_ViewBinding(final FootheelsMyCenterFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener: it is found once, cast
    // into the field, remembered for unbind, then given the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view is not of the given class. The quoted text names the member in that message, so a
    // layout missing any of these ids fails at bind time rather than later.
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.userGenderTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
    target.userTitleTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_title_tv, "field 'userTitleTv'", TextView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
    target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_vip_level_iv, "field 'userVipLevelIv'", ImageView.class);
    target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", ImageView.class);
    target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", ImageView.class);
    target.mineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineId'", TextView.class);
    target.mineFans = Utils.findRequiredViewAsType(source, R.id.mine_fans, "field 'mineFans'", TextView.class);
    target.mineAttention = Utils.findRequiredViewAsType(source, R.id.mine_attention, "field 'mineAttention'", TextView.class);
    target.mineFriends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mineFriends'", TextView.class);
    target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
    target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_go_back, "field 'ivBack'", AppCompatImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls onClick once. All five views share the same onClick, which
    // receives the clicked view as p0 so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_settings, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.mine_settings, "field 'ivSetting'", AppCompatImageView.class);
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.mine_share, "field 'ivShare'", AppCompatImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUnread = Utils.findRequiredViewAsType(source, R.id.iv_message_unread, "field 'ivUnread'", AppCompatImageView.class);
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    // Bound as a plain View, so any view type at this id is accepted.
    target.rootLayout = Utils.findRequiredView(source, R.id.fu_rong_my_center_layout, "field 'rootLayout'");
    target.headBg = Utils.findRequiredViewAsType(source, R.id.fu_rong_my_center_head_bg, "field 'headBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cardview, "field 'lCardView' and method 'onClick'");
    target.lCardView = Utils.castView(view, R.id.cardview, "field 'lCardView'", LCardView.class);
    cardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lCardView1 = Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'lCardView1'", LCardView.class);
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'messageIcon'", AppCompatImageView.class);
    // Only the listener is wired here; the fragment keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.message_layout, "method 'onClick'");
    messageLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws if called twice. target is cleared before any other work, so the binding counts as
   * unbound from that point on.
   */
  @Override
  public void unbind() {
    FootheelsMyCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected while the fragment itself lives
    // on, and any later use of them shows up as a NullPointerException.
    target.myUserPhoto = null;
    target.mineName = null;
    target.userGenderTv = null;
    target.userTitleTv = null;
    target.userLevelTv = null;
    target.userVipLevelIv = null;
    target.userAnchorLevelIv = null;
    target.userNobleLevelIv = null;
    target.mineId = null;
    target.mineFans = null;
    target.mineAttention = null;
    target.mineFriends = null;
    target.certificationTv = null;
    target.mLeftLl = null;
    target.ivBack = null;
    target.ivSetting = null;
    target.ivShare = null;
    target.ivUnread = null;
    target.mSpaceStatus = null;
    target.rootLayout = null;
    target.headBg = null;
    target.lCardView = null;
    target.lCardView1 = null;
    target.messageIcon = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment. The fields are then nulled so this binding holds no views either.
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    cardClickView.setOnClickListener(null);
    cardClickView = null;
    messageLayoutClickView.setOnClickListener(null);
    messageLayoutClickView = null;
  }
}
