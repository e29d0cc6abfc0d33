/*
 * Binds the fragment's layout: stores the tab layout and the more button into the fragment's
 * fields, and sends clicks on the more and search buttons to its onClick through debouncing
 * listeners. unbind clears these fields and listeners before the parent binding clears its own.
 */
package com.valvivio.video.fragment.version_new.sister;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment_ViewBinding;

public class SisterHomeMainFragment_ViewBinding extends BaseRefreshListFragment_ViewBinding {
    private SisterHomeMainFragment target;

    private View viewIvHomeMore;
    private View viewIvHomeSearch;

    public SisterHomeMainFragment_ViewBinding(final SisterHomeMainFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing, and the quoted text names the
        // field in that error.
        target.homeTablayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'homeTablayout'", XTabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_home_more, "field 'ivHomeMore' and method 'onClick'");
        target.ivHomeMore = view;
        viewIvHomeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The search button has no field in the fragment; it is kept here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_home_search, "method 'onClick'");
        viewIvHomeSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SisterHomeMainFragment target = this.target;
        // target is set to null first, so a second unbind throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTablayout = null;
        target.ivHomeMore = null;

        viewIvHomeMore.setOnClickListener(null);
        viewIvHomeMore = null;
        viewIvHomeSearch.setOnClickListener(null);
        viewIvHomeSearch = null;

        super.unbind();
    }
}
