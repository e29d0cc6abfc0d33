/*
 * Binds the eight views of a PkRollAdapterItem.ViewHolder by id from the given row view when
 * constructed, and unbind nulls them all again. Every lookup is required and type-checked, so a
 * layout missing one of these ids, or holding a view of another type, fails at binding time
 * instead of later in onUpdateViews. unbind can run once; it drops the target reference first, so
 * a second call throws.
 */
package com.valvivio.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

public class PkRollAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private PkRollAdapterItem.ViewHolder target;

  public PkRollAdapterItem$ViewHolder_ViewBinding(PkRollAdapterItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.pkRoll = Utils.findRequiredViewAsType(source, R.id.pk_roll, "field 'pkRoll'", TextView.class);
    target.contributePhoto = Utils.findRequiredViewAsType(source, R.id.contribute_photo, "field 'contributePhoto'", MyUserPhoto.class);
    target.pkGuard = Utils.findRequiredViewAsType(source, R.id.pk_guard, "field 'pkGuard'", ImageView.class);
    target.pkName = Utils.findRequiredViewAsType(source, R.id.pk_name, "field 'pkName'", TextView.class);
    target.userVipLevel = Utils.findRequiredViewAsType(source, R.id.user_vip_level, "field 'userVipLevel'", ImageView.class);
    target.userVipNoble = Utils.findRequiredViewAsType(source, R.id.user_vip_noble, "field 'userVipNoble'", ImageView.class);
    target.userGuardLevelTv = Utils.findRequiredViewAsType(source, R.id.user_guard_level_tv, "field 'userGuardLevelTv'", TextView.class);
    target.pkContribution = Utils.findRequiredViewAsType(source, R.id.pk_contribution, "field 'pkContribution'", TextView.class);
  }

  @Override
  public void unbind() {
    PkRollAdapterItem.ViewHolder target = this.target;
    // The target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pkRoll = null;
    target.contributePhoto = null;
    target.pkGuard = null;
    target.pkName = null;
    target.userVipLevel = null;
    target.userVipNoble = null;
    target.userGuardLevelTv = null;
    target.pkContribution = null;
  }
}
