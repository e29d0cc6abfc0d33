/*
 * Butter Knife binder for PkRollView's view holder. The constructor looks up eighteen child views
 * of the inflated source by resource id and stores them in the holder's fields, and unbind later
 * nulls those same fields. Binding happens once at construction and clearing once afterwards, and
 * a second unbind throws.
 */
package com.valvivio.video.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PkRollView$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here and cleared later; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private PkRollView.ViewHolder target;

  @UiThread
  public PkRollView$ViewHolder_ViewBinding(PkRollView.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source, putting the quoted
    // field description in the message. It also casts the found view to the given class, so a
    // layout element of a different type fails here rather than later.
    target.ivPhoto4 = Utils.findRequiredViewAsType(source, R.id.iv_photo4, "field 'ivPhoto4'", MyUserPhoto.class);
    target.ivList4 = Utils.findRequiredViewAsType(source, R.id.iv_list4, "field 'ivList4'", ImageView.class);
    target.ivPhoto3 = Utils.findRequiredViewAsType(source, R.id.iv_photo3, "field 'ivPhoto3'", MyUserPhoto.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list3, "field 'ivList3'", ImageView.class);
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'ivPhoto2'", MyUserPhoto.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list2, "field 'ivList2'", ImageView.class);
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo1, "field 'ivPhoto1'", MyUserPhoto.class);
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list1, "field 'ivList1'", ImageView.class);
    target.ivOtherphoto4 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto4, "field 'ivOtherphoto4'", MyUserPhoto.class);
    target.ivOtherlist4 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist4, "field 'ivOtherlist4'", ImageView.class);
    target.ivOtherphoto3 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto3, "field 'ivOtherphoto3'", MyUserPhoto.class);
    target.ivOtherlist3 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist3, "field 'ivOtherlist3'", ImageView.class);
    target.ivOtherphoto2 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto2, "field 'ivOtherphoto2'", MyUserPhoto.class);
    target.ivOtherlist2 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist2, "field 'ivOtherlist2'", ImageView.class);
    target.ivOtherphoto1 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto1, "field 'ivOtherphoto1'", MyUserPhoto.class);
    target.ivOtherlist1 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist1, "field 'ivOtherlist1'", ImageView.class);
    // The two click areas are fetched as plain View with no cast, since the holder only attaches
    // click listeners to them.
    target.pkRollView_left = Utils.findRequiredView(source, R.id.pkRollView_left, "field 'pkRollView_left'");
    target.pkRollView_right = Utils.findRequiredView(source, R.id.pkRollView_right, "field 'pkRollView_right'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PkRollView.ViewHolder target = this.target;
    // Clearing target before the fields means a second call finds null and throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views; any later use of these
    // fields by PkRollView would hit null.
    target.ivPhoto4 = null;
    target.ivList4 = null;
    target.ivPhoto3 = null;
    target.ivList3 = null;
    target.ivPhoto2 = null;
    target.ivList2 = null;
    target.ivPhoto1 = null;
    target.ivList1 = null;
    target.ivOtherphoto4 = null;
    target.ivOtherlist4 = null;
    target.ivOtherphoto3 = null;
    target.ivOtherlist3 = null;
    target.ivOtherphoto2 = null;
    target.ivOtherlist2 = null;
    target.ivOtherphoto1 = null;
    target.ivOtherlist1 = null;
    target.pkRollView_left = null;
    target.pkRollView_right = null;
  }
}
