/*
 * Binds the views of MyCenterFragment's layout into that fragment's fields and routes clicks on
 * seven views to its onClick. Three views, mineShare, mineImageManager and lCardView, are both
 * stored on the fragment and clickable. The other four clickable views are kept only in this
 * class. unbind clears every field and listener, and a second call throws because the target is
 * nulled first.
 */
package com.valvivio.video.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.MyUserPhoto;

import www.linwg.org.lib.LCardView;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private MyCenterFragment target;

  /**
   * These seven views are kept only so unbind can remove the click listeners set on them.
   */
  private View view2131231360;

  private View view2131231522;

  private View view2131230855;

  private View view2131231280;

  private View view2131231282;

  private View view2131231278;

  private View view2131231294;

  public MyCenterFragment_ViewBinding(final MyCenterFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string is used only in the failure message and names the field the lookup was
    // for.
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is cast
    // for the fragment field, and the uncast reference is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.mine_share, "field 'mineShare' and method 'onClick'");
    target.mineShare = Utils.castView(view, R.id.mine_share, "field 'mineShare'", ImageView.class);
    view2131231360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class calls this same onClick, which has to dispatch on the
        // clicked view.
        target.onClick(p0);
      }
    });
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    // These ids come from com.qzlemontea.R, not com.ccvideo.R; they must still name views inside
    // this fragment's layout.
    target.userGenderTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
    target.userTitleTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_title_tv, "field 'userTitleTv'", TextView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
    target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_vip_level_iv, "field 'userVipLevelIv'", ImageView.class);
    target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", ImageView.class);
    target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", ImageView.class);
    target.userInfoLl = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_info_ll, "field 'userInfoLl'", LinearLayout.class);
    target.mineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineId'", TextView.class);
    target.mineFans = Utils.findRequiredViewAsType(source, R.id.mine_fans, "field 'mineFans'", TextView.class);
    target.mineAttention = Utils.findRequiredViewAsType(source, R.id.mine_attention, "field 'mineAttention'", TextView.class);
    target.mineFriends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mineFriends'", TextView.class);
    target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
    target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", ListView.class);
    target.unreadMessage = Utils.findRequiredViewAsType(source, R.id.unread_message, "field 'unreadMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_image_manager, "field 'mineImageManager' and method 'onClick'");
    // This field is a plain View, so it is assigned without a castView check.
    target.mineImageManager = view;
    view2131231522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llMessage and headerBg are also stored untyped, so only a missing view fails here, never a
    // type mismatch.
    target.llMessage = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage'");
    target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'iconVip'", ImageView.class);
    target.maskAvatarTv = Utils.findRequiredViewAsType(source, R.id.review_mask, "field 'maskAvatarTv'", TextView.class);
    target.maskNameTv = Utils.findRequiredViewAsType(source, R.id.nick_review_state, "field 'maskNameTv'", TextView.class);
    target.fansLayout = Utils.findRequiredViewAsType(source, R.id.fans_layout, "field 'fansLayout'", ViewGroup.class);
    // The refresh layout is the class from SmartRefreshLayout's old package; a view of the newer
    // class would fail this type check.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.headerBg = Utils.findRequiredView(source, R.id.my_center_bg, "field 'headerBg'");
    view = Utils.findRequiredView(source, R.id.cardview, "field 'lCardView' and method 'onClick'");
    // The cast throws if the cardview id is on something other than an LCardView.
    target.lCardView = Utils.castView(view, R.id.cardview, "field 'lCardView'", LCardView.class);
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineFansDesc = Utils.findRequiredViewAsType(source, R.id.mine_fans_desc, "field 'mineFansDesc'", TextView.class);
    target.mineAttentionDesc = Utils.findRequiredViewAsType(source, R.id.mine_attention_desc, "field 'mineAttentionDesc'", TextView.class);
    target.qzArrow = Utils.findRequiredViewAsType(source, R.id.qz_arrow, "field 'qzArrow'", ImageView.class);
    // From here on the bindings are click-only: the views are not written to the fragment.
    view = Utils.findRequiredView(source, R.id.mine_settings, "method 'onClick'");
    view2131231280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_message, "method 'onClick'");
    view2131231282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_noble, "method 'onClick'");
    view2131231278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_fans_group, "method 'onClick'");
    view2131231294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCenterFragment target = this.target;
    // Reading and clearing the field up front makes a repeated unbind fail fast instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so fragment code running after the view is gone must null-check
    // these.
    target.myUserPhoto = null;
    target.mineShare = null;
    target.mineName = null;
    target.userGenderTv = null;
    target.userTitleTv = null;
    target.userLevelTv = null;
    target.userVipLevelIv = null;
    target.userAnchorLevelIv = null;
    target.userNobleLevelIv = null;
    target.userInfoLl = null;
    target.mineId = null;
    target.mineFans = null;
    target.mineAttention = null;
    target.mineFriends = null;
    target.certificationTv = null;
    target.mLeftLl = null;
    target.unreadMessage = null;
    target.mineImageManager = null;
    target.llMessage = null;
    target.iconVip = null;
    target.maskAvatarTv = null;
    target.maskNameTv = null;
    target.fansLayout = null;
    target.mRefreshLayout = null;
    target.headerBg = null;
    target.lCardView = null;
    target.mineFansDesc = null;
    target.mineAttentionDesc = null;
    target.qzArrow = null;

    // Removing the listeners drops their captured reference to the fragment, so the detached views
    // no longer keep it alive.
    view2131231360.setOnClickListener(null);
    view2131231360 = null;
    view2131231522.setOnClickListener(null);
    view2131231522 = null;
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131231280.setOnClickListener(null);
    view2131231280 = null;
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131231278.setOnClickListener(null);
    view2131231278 = null;
    view2131231294.setOnClickListener(null);
    view2131231294 = null;
  }
}
