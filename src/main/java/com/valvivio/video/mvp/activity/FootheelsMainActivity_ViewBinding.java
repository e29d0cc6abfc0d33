/*
 * Looks up the main screen's tab strip, view pager, centre and cancel buttons, live tip and
 * unread-message marker, and stores them in the activity's fields. unbind nulls those fields so
 * the views are no longer referenced through the activity. No click listeners are attached here.
 */
package com.valvivio.video.mvp.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.valvivio.video.view.NoSlideViewPager;

public class FootheelsMainActivity_ViewBinding implements Unbinder {
  private FootheelsMainActivity target;

  public FootheelsMainActivity_ViewBinding(FootheelsMainActivity target) {
    // The window's decor view is the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FootheelsMainActivity_ViewBinding(FootheelsMainActivity target, View source) {
    this.target = target;

    // Each lookup throws with the named field if the id is missing or the view type does not
    // match.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_footheels_tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_footheels_view_pager, "field 'viewPager'", NoSlideViewPager.class);
    target.centerButton = Utils.findRequiredViewAsType(source, R.id.activity_footheels_center, "field 'centerButton'", AppCompatImageView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.activity_footheels_cancel_btn, "field 'cancelButton'", AppCompatImageView.class);
    target.liveTip = Utils.findRequiredViewAsType(source, R.id.activity_footheels_live_tip, "field 'liveTip'", AppCompatImageView.class);
    target.mTagMessageUnreadView = Utils.findRequiredView(source, R.id.activity_footheels_message_unread, "field 'mTagMessageUnreadView'");
  }

  @Override
  public void unbind() {
    FootheelsMainActivity target = this.target;
    // unbind may run only once; the target is nulled next, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.centerButton = null;
    target.cancelButton = null;
    target.liveTip = null;
    target.mTagMessageUnreadView = null;
  }
}
