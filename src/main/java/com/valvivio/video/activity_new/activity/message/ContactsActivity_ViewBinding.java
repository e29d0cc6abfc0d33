/*
 * Connects ContactsActivity's annotated fields and click handler to the views of a layout, and
 * undoes that in unbind. Each required view is looked up by id under the source view. The three
 * clickable views get a DebouncingOnClickListener that forwards to target.onClick, and they are
 * kept in fields so unbind can detach them. Ids for the title and back button come from
 * com.qzlemontea.R and the rest from com.ccvideo.R, matching the activity's annotations.
 */
package com.valvivio.video.activity_new.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.valvivio.video.view.LetterSideBar;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  /**
   * Holds the clear-icon view so unbind can remove its listener.
   */
  private View view7f09061b;

  /**
   * Holds the cancel-button view so unbind can remove its listener.
   */
  private View view7f090e16;

  /**
   * Holds the back-button view so unbind can remove its listener.
   */
  private View view7f0905c0;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the given description if the id is missing or the view has
    // another type.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    target.etInviteKeywords = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_invite_keywords, "field 'etInviteKeywords'", EditText.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_invite_delete, "field 'ivInviteDelete' and method 'onClick'");
    target.ivInviteDelete = Utils.castView(view, com.ccvideo.R.id.iv_invite_delete, "field 'ivInviteDelete'", ImageView.class);
    view7f09061b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.invateSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.invate_space, "field 'invateSpace'", Space.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_invate_cancel, "field 'tvInvateCancel' and method 'onClick'");
    target.tvInvateCancel = Utils.castView(view, com.ccvideo.R.id.tv_invate_cancel, "field 'tvInvateCancel'", TextView.class);
    view7f090e16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInviteTop = Utils.findRequiredView(source, com.ccvideo.R.id.invite_top, "field 'mInviteTop'");
    target.mLetterSideBar = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.friend_letter_sidBar, "field 'mLetterSideBar'", LetterSideBar.class);
    // The back button is bound only for its click, not to a field.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
    view7f0905c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind fails instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.etInviteKeywords = null;
    target.ivInviteDelete = null;
    target.invateSpace = null;
    target.tvInvateCancel = null;
    target.mInviteTop = null;
    target.mLetterSideBar = null;

    // Removes the listeners so the released views no longer call into the activity.
    view7f09061b.setOnClickListener(null);
    view7f09061b = null;
    view7f090e16.setOnClickListener(null);
    view7f090e16 = null;
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
  }
}
