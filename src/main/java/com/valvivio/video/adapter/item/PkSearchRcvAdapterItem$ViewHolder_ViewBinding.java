/*
 * Looks up each view of a PkSearchRcvAdapterItem.ViewHolder by id in the given root and stores it
 * in the matching holder field. unbind clears those fields again. Every lookup is required, so a
 * missing or wrongly typed view fails during construction with a message that names the field.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

public class PkSearchRcvAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private PkSearchRcvAdapterItem.ViewHolder target;

  public PkSearchRcvAdapterItem$ViewHolder_ViewBinding(PkSearchRcvAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // The id names here and their spellings must match the layout exactly; the field names in the
    // message strings are used only for error text.
    target.ivUserPhotp = Utils.findRequiredViewAsType(source, R.id.iv_user_photp, "field 'ivUserPhotp'", MyUserPhoto.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivAuhtor = Utils.findRequiredViewAsType(source, R.id.iv_auhtor, "field 'ivAuhtor'", ImageView.class);
    target.tvAuhtorId = Utils.findRequiredViewAsType(source, R.id.tv_auhtor_id, "field 'tvAuhtorId'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvInvitePk = Utils.findRequiredViewAsType(source, R.id.tv_invite_pk, "field 'tvInvitePk'", TextView.class);
  }

  @Override
  public void unbind() {
    PkSearchRcvAdapterItem.ViewHolder target = this.target;
    // unbind may run only once. The target is nulled before its fields are cleared, so a second
    // call throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserPhotp = null;
    target.tvName = null;
    target.tvAge = null;
    target.ivAuhtor = null;
    target.tvAuhtorId = null;
    target.tvFans = null;
    target.tvInvitePk = null;
  }
}
