/*
 * Binds a RenameFansActivity's views and click handlers to a root view, and undoes that binding on
 * request. The constructor looks up three required views by id into the activity's fields and
 * attaches debouncing click listeners to the save and back controls, both calling the activity's
 * onViewClick. unbind clears the fields and listeners and may run only once.
 */
package com.valvivio.video.activity_new;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class RenameFansActivity_ViewBinding implements Unbinder {
  private RenameFansActivity target;

  private View saveBtn;

  private View icBackChange;

  public RenameFansActivity_ViewBinding(RenameFansActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public RenameFansActivity_ViewBinding(final RenameFansActivity target, View source) {
    this.target = target;

    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", AppCompatEditText.class);
    target.icPreviewLogo = Utils.findRequiredViewAsType(source, R.id.ic_preview_fans_logo, "field 'icPreviewLogo'", CircleImageView.class);
    target.tvPreviewName = Utils.findRequiredViewAsType(source, R.id.tv_preview_group_name, "field 'tvPreviewName'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClick'");
    // Kept so unbind can detach this listener later.
    saveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back_change, "method 'onViewClick'");
    icBackChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RenameFansActivity target = this.target;
    // The target is nulled just below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;
    target.icPreviewLogo = null;
    target.tvPreviewName = null;

    saveBtn.setOnClickListener(null);
    saveBtn = null;
    icBackChange.setOnClickListener(null);
    icBackChange = null;
  }
}
