/*
 * Binds the seven views of a SearchUserAdapterItem.ViewHolder from a row view by resource id, and
 * reads one colour resource into its color field. unbind clears the view references. The
 * constructor must run before unbind. unbind works only once, because it nulls target and a second
 * call then throws.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class SearchUserAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it also marks whether the bindings are still
   * live.
   */
  private SearchUserAdapterItem.ViewHolder target;

  public SearchUserAdapterItem$ViewHolder_ViewBinding(SearchUserAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from source or the view is not of
    // the given class, so a layout change shows up at bind time rather than later.
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    target.tvUserDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvUserDistance'", TextView.class);
    target.ivUserAttention = Utils.findRequiredViewAsType(source, R.id.iv_user_attention, "field 'ivUserAttention'", AppCompatCheckedTextView.class);
    // The colour is resolved once, from source's context. unbind leaves it alone because it is a
    // primitive, not a view reference.
    target.color = ContextCompat.getColor(source.getContext(), R.color.notice_subcribe_text_color_selector_footheels);
  }

  @Override
  public void unbind() {
    SearchUserAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views makes any later unbind call hit the check above.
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
