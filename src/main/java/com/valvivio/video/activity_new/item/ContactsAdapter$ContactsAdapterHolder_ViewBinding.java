/*
 * Binds the contact row holder's four views from the row view and, on unbind, nulls them again;
 * unbind may run only once, as a second call finds target null and throws.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class ContactsAdapter$ContactsAdapterHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ContactsAdapterHolder target;

  public ContactsAdapter$ContactsAdapterHolder_ViewBinding(ContactsAdapter.ContactsAdapterHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another class, so
    // item_contact_layout must hold all four views.
    target.letterTv = Utils.findRequiredViewAsType(source, R.id.letter_tv, "field 'letterTv'", TextView.class);
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserInvite = Utils.findRequiredViewAsType(source, R.id.tv_user_invite, "field 'tvUserInvite'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsAdapter.ContactsAdapterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.letterTv = null;
    target.myUserPhoto = null;
    target.tvUserName = null;
    target.tvUserInvite = null;
  }
}
