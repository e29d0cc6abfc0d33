/*
 * Binds LoadFragmentActivity's status spacer and title text to views found under the source view,
 * and sends back-icon clicks to the activity's no-argument onClick. It relies on ButterKnife's
 * required lookups, which throw if a view is missing or of the wrong type. The constructor fills
 * the fields and installs the listener, and unbind undoes both and may run only once.
 */
package com.valvivio.video.sister;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class LoadFragmentActivity_ViewBinding implements Unbinder {
  private LoadFragmentActivity target;

  /**
   * Kept only so unbind can detach the back icon's listener.
   */
  private View view2131297702;

  public LoadFragmentActivity_ViewBinding(LoadFragmentActivity target) {
    // An activity is searched from its window's decor view, so its content layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoadFragmentActivity_ViewBinding(final LoadFragmentActivity target, View source) {
    this.target = target;

    View view;
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onClick'");
    view2131297702 = view;
    // Debounced, so a second tap that lands before the main thread has handled the first is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoadFragmentActivity target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.tvCommonTitle = null;

    view2131297702.setOnClickListener(null);
    view2131297702 = null;
  }
}
