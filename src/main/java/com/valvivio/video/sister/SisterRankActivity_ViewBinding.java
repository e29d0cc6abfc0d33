/*
 * Connects SisterRankActivity's tab layout, pager, status spacer and back icon to their views, and
 * makes back-icon clicks call its onClick. It uses ButterKnife lookups that throw if a required
 * view is missing or has the wrong type. unbind clears the four fields and the listener and may
 * run only once.
 */
package com.valvivio.video.sister;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;

public class SisterRankActivity_ViewBinding implements Unbinder {
  private SisterRankActivity target;

  /**
   * Held so unbind can remove the back icon's listener.
   */
  private View view2131297759;

  public SisterRankActivity_ViewBinding(SisterRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SisterRankActivity_ViewBinding(final SisterRankActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // Fetched as a plain View with no type check, because the activity only passes it to
    // setStatusHeight.
    target.spaceStatus = Utils.findRequiredView(source, R.id.space_status, "field 'spaceStatus'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    view2131297759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SisterRankActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.spaceStatus = null;
    target.ivBack = null;

    view2131297759.setOnClickListener(null);
    view2131297759 = null;
  }
}
