/*
 * ButterKnife binding for UserAdapterItem.ViewHolder. The constructor finds each required view in
 * the source by id, casts it to the field's type and stores it on the target, then resolves the
 * selector color from the source's context. unbind drops the target and nulls its view fields, and
 * it may run only once because a second call throws.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class UserAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapterItem.ViewHolder target;

  public UserAdapterItem$ViewHolder_ViewBinding(UserAdapterItem.ViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the failure message names the quoted
    // field.
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    target.tvUserDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvUserDistance'", TextView.class);
    target.ivUserAttention = Utils.findRequiredViewAsType(source, R.id.iv_user_attention, "field 'ivUserAttention'", AppCompatCheckedTextView.class);
    // The color is a plain int resolved once here, so unbind has nothing to clear for it.
    target.color = ContextCompat.getColor(source.getContext(), R.color.notice_subcribe_text_color_selector_footheels);
  }

  @Override
  public void unbind() {
    UserAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call reaches the exception above.
    this.target = null;

    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvUserSex = null;
    target.tvUserLevel = null;
    target.tvUserSign = null;
    target.tvUserDistance = null;
    target.ivUserAttention = null;
  }
}
