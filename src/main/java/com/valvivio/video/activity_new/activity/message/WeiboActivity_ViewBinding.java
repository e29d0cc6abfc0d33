/*
 * Fills WeiboActivity's bound fields with views found under a root view. Taps on the delete icon,
 * cancel text and back button go to target.onClick through debouncing listeners. The one-argument
 * constructor uses the activity's window decor view as the root. unbind clears the fields and
 * listeners and works only once; a second call throws IllegalStateException.
 */
package com.valvivio.video.activity_new.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.valvivio.video.view.LetterSideBar;

public class WeiboActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already cleared.
   */
  private WeiboActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View ivInviteDeleteView;
  private View tvInvateCancelView;
  private View ivCommonBackView;

  public WeiboActivity_ViewBinding(WeiboActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeiboActivity_ViewBinding(final WeiboActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the view is missing or of the wrong type, naming the field in
    // the message.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    target.etInviteKeywords = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_invite_keywords, "field 'etInviteKeywords'", EditText.class);
    View view;
    // The same view serves as the field and as the click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_invite_delete, "field 'ivInviteDelete' and method 'onClick'");
    target.ivInviteDelete = Utils.castView(view, com.ccvideo.R.id.iv_invite_delete, "field 'ivInviteDelete'", ImageView.class);
    ivInviteDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.invateSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.invate_space, "field 'invateSpace'", Space.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_invate_cancel, "field 'tvInvateCancel' and method 'onClick'");
    target.tvInvateCancel = Utils.castView(view, com.ccvideo.R.id.tv_invate_cancel, "field 'tvInvateCancel'", TextView.class);
    tvInvateCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInviteTop = Utils.findRequiredView(source, com.ccvideo.R.id.invite_top, "field 'mInviteTop'");
    target.mLetterSideBar = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.friend_letter_sidBar, "field 'mLetterSideBar'", LetterSideBar.class);
    // The back button gets a click handler but no field.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
    ivCommonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeiboActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.etInviteKeywords = null;
    target.ivInviteDelete = null;
    target.invateSpace = null;
    target.tvInvateCancel = null;
    target.mInviteTop = null;
    target.mLetterSideBar = null;

    // Listeners are detached so the views no longer reach the cleared activity.
    ivInviteDeleteView.setOnClickListener(null);
    ivInviteDeleteView = null;
    tvInvateCancelView.setOnClickListener(null);
    tvInvateCancelView = null;
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
  }
}
