/*
 * Connects the pager and tab layout fields of BasePagesFragment to their views, and clears those
 * fields again on unbind.
 */
package com.valvivio.video.fragment.yaomei;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;

public class BasePagesFragment_ViewBinding implements Unbinder {
    private BasePagesFragment target;

    public BasePagesFragment_ViewBinding(BasePagesFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or has another type, so the inflated layout must contain
        // both ids with these view classes.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", XTabLayout.class);
    }

    @Override
    public void unbind() {
        BasePagesFragment target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
