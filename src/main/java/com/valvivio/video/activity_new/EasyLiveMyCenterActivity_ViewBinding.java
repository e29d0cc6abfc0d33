/*
 * Connects the my-center screen's views to fields of EasyLiveMyCenterActivity through
 * ButterKnife's Unbinder contract, and sends taps on five views to the activity's onClick method.
 * The two-argument constructor looks up each view under a root view and stores it on the activity.
 * For each clickable view it also keeps its own reference. unbind reverses both steps, and it may
 * run only once per binder because a second call finds the target already cleared.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

public class EasyLiveMyCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, so a null value also marks that the bindings
   * were already cleared.
   */
  private EasyLiveMyCenterActivity target;

  /**
   * Own references to the clickable views, kept so unbind can remove their listeners. cardview and
   * message_layout get no field on the activity, so these are the only handles to them.
   */
  private View ivBackView;

  private View ivSettingView;

  private View ivShareView;

  private View cardViewView;

  private View messageLayoutView;

  @UiThread
  public EasyLiveMyCenterActivity_ViewBinding(EasyLiveMyCenterActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's view
    // tree can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EasyLiveMyCenterActivity_ViewBinding(final EasyLiveMyCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field when the id is absent
    // or the view has another type. A layout change therefore fails here at bind time, not later
    // as a null field.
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
    target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", ListView.class);
    // Lookup and cast are separate steps so the same untyped view can also get the click listener
    // below.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_go_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession. All five
    // listeners forward to the same target.onClick, which has to tell the sources apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_settings, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.mine_settings, "field 'ivSetting'", AppCompatImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.mine_share, "field 'ivShare'", AppCompatImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUnread = Utils.findRequiredViewAsType(source, R.id.iv_message_unread, "field 'ivUnread'", AppCompatImageView.class);
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    // cardview is bound for clicks only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.cardview, "method 'onClick'");
    cardViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_layout, "method 'onClick'");
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EasyLiveMyCenterActivity target = this.target;
    // A second unbind call ends here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields, and removing the listeners below, drops the links between the
    // views and this binder. Without this the activity would stay reachable after unbinding.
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

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    cardViewView.setOnClickListener(null);
    cardViewView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
  }
}
