/*
 * Connects each annotated field of MineBananaFragment to its view in the inflated layout, looking
 * it up by resource id and checking its type. The share, settings and center views get debouncing
 * click listeners that all forward to the fragment's single onClick. The constructor does all
 * binding at once, and unbind undoes it: it nulls every field, detaches the three listeners and
 * drops the target. The target is cleared first, so a second unbind call throws
 * IllegalStateException.
 */
package com.valvivio.video.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.MyUserPhoto;

public class MineBananaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MineBananaFragment target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View mineShareView;
  private View mineSettingsView;
  private View flCenterView;

  public MineBananaFragment_ViewBinding(final MineBananaFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field, so a missing or wrongly typed view reports which one
    // failed.
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
    // The share view is both a bound field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.mine_share, "field 'mineShare' and method 'onClick'");
    target.mineShare = Utils.castView(view, R.id.mine_share, "field 'mineShare'", ImageView.class);
    mineShareView = view;
    // The debouncing listener forwards the clicked view, so onClick can tell sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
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
    target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_personal, "field 'mRecyclerView'", RecyclerView.class);
    target.space_status = Utils.findRequiredView(source, R.id.space_status, "field 'space_status'");
    target.refresh_layout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    // Settings and the center area are not stored on the fragment; they are looked up only to
    // attach listeners.
    view = Utils.findRequiredView(source, R.id.mine_settings, "method 'onClick'");
    mineSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_center, "method 'onClick'");
    flCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MineBananaFragment target = this.target;
    // Clears the target before nulling fields, so a repeated call fails here instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.certificationTv = null;
    target.mRecyclerView = null;
    target.space_status = null;
    target.refresh_layout = null;

    // Detaching the listeners drops their references to the fragment.
    mineShareView.setOnClickListener(null);
    mineShareView = null;
    mineSettingsView.setOnClickListener(null);
    mineSettingsView = null;
    flCenterView.setOnClickListener(null);
    flCenterView = null;
  }
}
