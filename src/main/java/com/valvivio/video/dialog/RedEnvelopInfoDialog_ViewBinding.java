/*
 * Connects RedEnvelopInfoDialog's annotated fields and its onClick method to the views in the
 * dialog's window. The constructor looks up each view by id, assigns eleven fields and attaches
 * debounced click listeners to the close and open buttons, each forwarding to target.onClick.
 * unbind reverses this once by nulling the fields and detaching both listeners.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class RedEnvelopInfoDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private RedEnvelopInfoDialog target;

  /**
   * The two button views are kept so unbind can detach their listeners.
   */
  private View btnCloseView;
  private View redEnvelopOpenView;

  public RedEnvelopInfoDialog_ViewBinding(RedEnvelopInfoDialog target) {
    // Uses the dialog's decor view, so views are found anywhere in its window. setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public RedEnvelopInfoDialog_ViewBinding(final RedEnvelopInfoDialog target, View source) {
    this.target = target;

    // Each findRequired call throws IllegalStateException, naming the quoted field or method, when
    // the id is absent. The AsType variants also check the view's class.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.red_envelop_bg, "field 'mIvBg'", ImageView.class);
    target.mLayoutOpening = Utils.findRequiredView(source, R.id.red_envelop_receive, "field 'mLayoutOpening'");
    target.mIvOpeningUserPhoto = Utils.findRequiredViewAsType(source, R.id.red_envelop_head, "field 'mIvOpeningUserPhoto'", ImageView.class);
    target.mTvOpeningUserName = Utils.findRequiredViewAsType(source, R.id.red_envelop_username, "field 'mTvOpeningUserName'", TextView.class);
    target.mTvOpeningTitle = Utils.findRequiredViewAsType(source, R.id.red_envelop_title, "field 'mTvOpeningTitle'", TextView.class);
    target.mLayoutOpend = Utils.findRequiredView(source, R.id.red_envelop_opened, "field 'mLayoutOpend'");
    target.mTvOpenedState = Utils.findRequiredViewAsType(source, R.id.red_envelop_opened_title, "field 'mTvOpenedState'", TextView.class);
    target.mTvOpenedCount = Utils.findRequiredViewAsType(source, R.id.red_envelop_opened_count, "field 'mTvOpenedCount'", TextView.class);
    target.mTvOpendUserPhoto = Utils.findRequiredViewAsType(source, R.id.red_envelop_head_opened, "field 'mTvOpendUserPhoto'", ImageView.class);
    target.mTvOpenedUsername = Utils.findRequiredViewAsType(source, R.id.red_envelop_username_opened, "field 'mTvOpenedUsername'", TextView.class);
    target.mTvOpenedTitle = Utils.findRequiredViewAsType(source, R.id.red_envelop_title_opened, "field 'mTvOpenedTitle'", TextView.class);
    btnCloseView = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a fast double tap sends one open request rather than two.
    btnCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    redEnvelopOpenView = Utils.findRequiredView(source, R.id.red_envelop_open, "method 'onClick'");
    redEnvelopOpenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RedEnvelopInfoDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mLayoutOpening = null;
    target.mIvOpeningUserPhoto = null;
    target.mTvOpeningUserName = null;
    target.mTvOpeningTitle = null;
    target.mLayoutOpend = null;
    target.mTvOpenedState = null;
    target.mTvOpenedCount = null;
    target.mTvOpendUserPhoto = null;
    target.mTvOpenedUsername = null;
    target.mTvOpenedTitle = null;

    // Detaching the listeners releases their references to the target dialog.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    redEnvelopOpenView.setOnClickListener(null);
    redEnvelopOpenView = null;
  }
}
