/*
 * Wires BaseMainFragment's annotated fields and click method to views in an inflated layout. The
 * constructor looks up each required view by id and stores it in the target, and it attaches
 * debouncing click listeners that call onClickView(). unbind() reverses this by clearing the
 * fields and listeners, and it can run only once per binding.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.NoSlideViewPager;
import com.valvivio.video.view.indicator.MagicIndicator;

public class BaseMainFragment_ViewBinding implements Unbinder {
  private BaseMainFragment target;

  private View viewSearch;
  private View viewLogo;

  /**
   * Every lookup is required: a missing id or wrong view type fails here with a message naming the
   * field.
   */
  public BaseMainFragment_ViewBinding(final BaseMainFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.person_pager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mTitlePageIndicator = Utils.findRequiredViewAsType(source, R.id.person_indicator, "field 'mTitlePageIndicator'", TitlePageIndicator.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mHomePageTitleBkgRl = Utils.findRequiredView(source, R.id.home_page_title_bkg_rl, "field 'mHomePageTitleBkgRl'");
    target.guideTipView = Utils.findRequiredViewAsType(source, R.id.tip_viewHead, "field 'guideTipView'", GuideTipView.class);
    target.mTvTItle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTItle'", TextView.class);
    target.mMagicLayout = Utils.findRequiredView(source, R.id.magic_indicator_layout, "field 'mMagicLayout'");
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'mTablayout'", XTabLayout.class);
    // The search view is looked up once and then cast, so one lookup serves both the field and the
    // click handler. The raw view is kept so unbind() can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_home_search, "field 'mSearchView' and method 'onClickView'");
    target.mSearchView = Utils.castView(view, R.id.iv_home_search, "field 'mSearchView'", AppCompatImageView.class);
    viewSearch = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onClickView() is not called twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Same pattern as the search view: field, kept reference and debounced click for the logo.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo' and method 'onClickView'");
    target.mIvLogo = Utils.castView(view, R.id.iv_logo, "field 'mIvLogo'", MyUserPhoto.class);
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.notice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'notice'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    BaseMainFragment target = this.target;
    // A second unbind() throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitlePageIndicator = null;
    target.mMagicIndicator = null;
    target.mHomePageTitleBkgRl = null;
    target.guideTipView = null;
    target.mTvTItle = null;
    target.mMagicLayout = null;
    target.viewSpace = null;
    target.mTablayout = null;
    target.mSearchView = null;
    target.mIvLogo = null;
    target.notice = null;

    // Listeners are removed so the views no longer call back into the released fragment.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
