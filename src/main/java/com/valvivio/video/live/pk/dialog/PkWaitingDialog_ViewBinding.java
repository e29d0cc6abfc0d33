/*
 * Fills the five view fields of PkWaitingDialog by finding their IDs in a source view, and sets
 * them back to null on unbind. The one-argument constructor uses the dialog window's decor view as
 * the source, so the content view must already be set.
 */
package com.valvivio.video.live.pk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PkWaitingDialog_ViewBinding implements Unbinder {
  private PkWaitingDialog target;

  public PkWaitingDialog_ViewBinding(PkWaitingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PkWaitingDialog_ViewBinding(PkWaitingDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an ID is absent or has the wrong view type. The quoted
    // field name labels that error.
    target.ivAppointLeft = Utils.findRequiredViewAsType(source, R.id.iv_appoint_left, "field 'ivAppointLeft'", ImageView.class);
    target.ivAppointRight = Utils.findRequiredViewAsType(source, R.id.iv_appoint_right, "field 'ivAppointRight'", ImageView.class);
    target.ivAppointLightning = Utils.findRequiredViewAsType(source, R.id.iv_appoint_lightning, "field 'ivAppointLightning'", ImageView.class);
    target.tvAppointContent = Utils.findRequiredViewAsType(source, R.id.tv_appoint_content, "field 'tvAppointContent'", TextView.class);
    target.tvAppointSecond = Utils.findRequiredViewAsType(source, R.id.tv_appoint_second, "field 'tvAppointSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    PkWaitingDialog target = this.target;
    // Unbinding works once only. Clearing target makes a second call throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppointLeft = null;
    target.ivAppointRight = null;
    target.ivAppointLightning = null;
    target.tvAppointContent = null;
    target.tvAppointSecond = null;
  }
}
