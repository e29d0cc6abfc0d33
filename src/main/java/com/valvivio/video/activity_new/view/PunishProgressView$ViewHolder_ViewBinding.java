/*
 * ButterKnife binding that fills a PunishProgressView.ViewHolder's four view fields from the
 * inflated layout and clears them again on unbind.
 */
package com.valvivio.video.activity_new.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PunishProgressView$ViewHolder_ViewBinding implements Unbinder {
  private PunishProgressView.ViewHolder target;

  public PunishProgressView$ViewHolder_ViewBinding(PunishProgressView.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with an
    // exception naming the field.
    target.tvAllScore = Utils.findRequiredViewAsType(source, R.id.tv_all_score, "field 'tvAllScore'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    // This id comes from com.qzlemontea.R, matching the holder's annotation.
    target.viewBg = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.view_bg, "field 'viewBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PunishProgressView.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllScore = null;
    target.progress = null;
    target.tvScore = null;
    target.viewBg = null;
  }
}
