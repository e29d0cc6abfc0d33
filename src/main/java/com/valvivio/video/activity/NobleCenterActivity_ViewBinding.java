/*
 * Connects NobleCenterActivity's annotated fields and click handler to the views of a layout, and
 * undoes that link on unbind. The constructor finds each view by id under the source view, casts
 * it to the field's type and assigns it. tv_noble_open and iv_back also get debouncing click
 * listeners that forward to target.onClick. The one-argument constructor uses the activity
 * window's decor view as the source. unbind works once: it drops the target, nulls every bound
 * field and detaches both listeners, and any later call throws.
 */
package com.valvivio.video.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;

public class NobleCenterActivity_ViewBinding implements Unbinder {
  private NobleCenterActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target fields are
   * nulled.
   */
  private View tvNobleOpenView;

  private View ivBackView;

  public NobleCenterActivity_ViewBinding(NobleCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NobleCenterActivity_ViewBinding(final NobleCenterActivity target, View source) {
    this.target = target;

    View view;
    target.xTablayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'xTablayout'", XTabLayout.class);
    target.tvNobleName = Utils.findRequiredViewAsType(source, R.id.tv_noble_name, "field 'tvNobleName'", TextView.class);
    target.tvNoblePrice = Utils.findRequiredViewAsType(source, R.id.tv_noble_price, "field 'tvNoblePrice'", TextView.class);
    target.tvNobleRebate = Utils.findRequiredViewAsType(source, R.id.tv_noble_rebate, "field 'tvNobleRebate'", TextView.class);
    target.ivNobleLevel = Utils.findRequiredViewAsType(source, R.id.iv_noble_level, "field 'ivNobleLevel'", ImageView.class);
    target.vpNoblePager = Utils.findRequiredViewAsType(source, R.id.vp_noble_pager, "field 'vpNoblePager'", ViewPager.class);
    // Looked up once as a plain View, so the same instance serves the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_noble_open, "field 'tvNobleOpen' and method 'onClick'");
    target.tvNobleOpen = Utils.castView(view, R.id.tv_noble_open, "field 'tvNobleOpen'", TextView.class);
    tvNobleOpenView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbBobleRenew = Utils.findRequiredViewAsType(source, R.id.cb_boble_renew, "field 'cbBobleRenew'", CheckBox.class);
    target.tvNobleRenew = Utils.findRequiredViewAsType(source, R.id.tv_noble_renew, "field 'tvNobleRenew'", TextView.class);
    target.nobleHeightView = Utils.findRequiredView(source, R.id.noble_height, "field 'nobleHeightView'");
    // iv_back has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NobleCenterActivity target = this.target;
    // target doubles as the "still bound" marker, so a second unbind fails here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xTablayout = null;
    target.tvNobleName = null;
    target.tvNoblePrice = null;
    target.tvNobleRebate = null;
    target.ivNobleLevel = null;
    target.vpNoblePager = null;
    target.tvNobleOpen = null;
    target.cbBobleRenew = null;
    target.tvNobleRenew = null;
    target.nobleHeightView = null;

    tvNobleOpenView.setOnClickListener(null);
    tvNobleOpenView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
