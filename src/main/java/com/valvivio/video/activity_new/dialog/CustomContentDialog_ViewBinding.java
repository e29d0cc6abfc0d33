/*
 * Connects CustomContentDialog to its views for ButterKnife. It looks up tv_content into the
 * dialog's TvContent field and sends clicks from tv_cancel and tv_confirm to the dialog's onClick.
 * It keeps the target and both clicked views so that unbind() can later undo every link.
 */
package com.valvivio.video.activity_new.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class CustomContentDialog_ViewBinding implements Unbinder {
  private CustomContentDialog target;

  private View view7f090d82;

  private View view7f090da3;

  public CustomContentDialog_ViewBinding(CustomContentDialog target) {
    // A Dialog has no root view of its own, so lookups start from the window's decor view. The
    // window must already hold the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CustomContentDialog_ViewBinding(final CustomContentDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field or method when the id is missing
    // from the layout, instead of leaving a null.
    target.TvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'TvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090d82 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view7f090da3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomContentDialog target = this.target;
    // Clearing target first makes any second unbind() fail here, before it touches views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TvContent = null;

    // Removing the listeners stops the buttons from keeping the dialog reachable through these
    // inner classes.
    view7f090d82.setOnClickListener(null);
    view7f090d82 = null;
    view7f090da3.setOnClickListener(null);
    view7f090da3 = null;
  }
}
