/*
 * ButterKnife binding for the nearby-people row holder. The constructor assigns each annotated
 * field from the row view, and unbind nulls them again so the holder drops its view references.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class NearByPeopleAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private NearByPeopleAdapterItem.ViewHolder target;

  /**
   * findRequiredViewAsType throws with the quoted field description when an id is absent or has
   * the wrong class, so layout and holder must stay in step.
   */
  public NearByPeopleAdapterItem$ViewHolder_ViewBinding(NearByPeopleAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_thumb'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvNick'", AppCompatTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvDistance'", AppCompatTextView.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_private_chat, "field 'ivChat'", AppCompatImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.people_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  /**
   * Clearing target first makes a repeated unbind throw "Bindings already cleared." rather than
   * run twice.
   */
  @Override
  public void unbind() {
    NearByPeopleAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tvNick = null;
    target.tvGender = null;
    target.tvDistance = null;
    target.ivChat = null;
    target.itemLayout = null;
  }
}
