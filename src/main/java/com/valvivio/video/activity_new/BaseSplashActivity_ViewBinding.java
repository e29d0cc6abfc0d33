/*
 * Binds the splash screen's views from a root view onto fields of a BaseSplashActivity and routes
 * taps on the skip label to its onViewClick. Unbinding later clears those fields and removes the
 * click listener.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class BaseSplashActivity_ViewBinding implements Unbinder {
  private BaseSplashActivity target;

  /**
   * Keeps the skip label so unbind can remove its click listener after the activity's own field
   * has been nulled.
   */
  private View view7f090c57;

  /**
   * Uses the window's decor view as the search root, so every id must be inside the activity's
   * content.
   */
  public BaseSplashActivity_ViewBinding(BaseSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseSplashActivity_ViewBinding(final BaseSplashActivity target, View source) {
    this.target = target;

    View view;
    target.mRlDynamicLayout = Utils.findRequiredViewAsType(source, R.id.splash_dynamic_rl, "field 'mRlDynamicLayout'", ConstraintLayout.class);
    target.mIvSplashScreen = Utils.findRequiredViewAsType(source, R.id.splash_screen_iv, "field 'mIvSplashScreen'", ImageView.class);
    target.mTvSplashTime = Utils.findRequiredViewAsType(source, R.id.splash_timer_tv, "field 'mTvSplashTime'", TextView.class);
    // Looks up the view once and uses it for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.splash_jump_over_tv, "field 'mTvSplashJumpOver' and method 'onViewClick'");
    target.mTvSplashJumpOver = Utils.castView(view, R.id.splash_jump_over_tv, "field 'mTvSplashJumpOver'", TextView.class);
    view7f090c57 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mFlSplash = Utils.findRequiredView(source, R.id.fl_splash, "field 'mFlSplash'");
  }

  @Override
  public void unbind() {
    BaseSplashActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlDynamicLayout = null;
    target.mIvSplashScreen = null;
    target.mTvSplashTime = null;
    target.mTvSplashJumpOver = null;
    target.mFlSplash = null;

    view7f090c57.setOnClickListener(null);
    view7f090c57 = null;
  }
}
