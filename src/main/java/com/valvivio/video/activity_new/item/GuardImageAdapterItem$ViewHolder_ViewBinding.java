/*
 * Links the GuardImageAdapterItem.ViewHolder fields to views in an inflated row, and clears them
 * again through the ButterKnife Unbinder contract.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class GuardImageAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private GuardImageAdapterItem.ViewHolder target;

  public GuardImageAdapterItem$ViewHolder_ViewBinding(GuardImageAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong view type; the quoted
    // field name appears in that error.
    target.ivGuardImage = Utils.findRequiredViewAsType(source, R.id.iv_guard_image, "field 'ivGuardImage'", ImageView.class);
    target.guardShowLevel = Utils.findRequiredViewAsType(source, R.id.guard_show_level, "field 'guardShowLevel'", TextView.class);
    target.tvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGet'", TextView.class);
  }

  @Override
  public void unbind() {
    GuardImageAdapterItem.ViewHolder target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuardImage = null;
    target.guardShowLevel = null;
    target.tvGet = null;
  }
}
