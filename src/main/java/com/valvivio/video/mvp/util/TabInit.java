/*
 * Builds a tab strip on a MyTabLayout from a list of titles and binds it to a ViewPager, so
 * tapping a title changes page. initMagicIndicator is the public entry and picks a setup by
 * TabType. The adaptive setup gives the layout a CommonNavigator whose adapter makes one clickable
 * title view per string plus a line indicator. The layout is then linked to the pager through
 * ViewPagerHelper.
 */
package com.valvivio.video.mvp.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.valvivio.video.mvp.view.MyTabLayout;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.indicator.CommonNavigator;
import com.valvivio.video.view.indicator.UIUtil;
import com.valvivio.video.view.indicator.ViewPagerHelper;
import com.valvivio.video.view.indicator.abs.IPagerIndicator;
import com.valvivio.video.view.indicator.abs.IPagerTitleView;
import com.valvivio.video.view.indicator.helper.CommonNavigatorAdapter;
import com.valvivio.video.view.indicator.indicator.LinePagerIndicatorEx;
import com.valvivio.video.view.indicator.title.BadgePagerTitleView;
import com.valvivio.video.view.indicator.title.ClipPagerTitleView;

import java.util.List;

public class TabInit {

    /**
     * Chooses which setup routine initMagicIndicator runs.
     */
    public enum TabType {
        scroll,
        adaptive
    }


    private static void initMagicIndicator_adaptive(Context context, MyTabLayout mTabLayout, ViewPager mViewPager, List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero tabs. The adapter holds the caller's list itself, not
                // a copy.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is a ClipPagerTitleView wrapped inside a BadgePagerTitleView, and the
                // wrapper is what the navigator receives.
                BadgePagerTitleView titleView = new BadgePagerTitleView(context);
                ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
                pagerTitleView.setText(titles.get(index));
                // The 14 is a size in dp, converted to pixels through Utils.Dp2Px before it is
                // applied.
                pagerTitleView.setTextSize(Utils.Dp2Px(context, 14.0f));
                pagerTitleView.setClipColor(ContextCompat.getColor(context, R.color.white));
                pagerTitleView.setTextColor(context.getResources().getColor(R.color.color_6));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the final parameter captured per title, so each title selects
                        // its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                titleView.setInnerPagerTitleView(pagerTitleView);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorEx indicator = new LinePagerIndicatorEx(context);
                // The indicator's line height comes from the title bar height resource, and the
                // radius below gives it square corners.
                float mainpage_titlebar_height = context.getResources().getDimension(R.dimen.mainpage_titlebar_height);
                UIUtil.dip2px(context, 1.0);
                indicator.setLineHeight(mainpage_titlebar_height);
                indicator.setRoundRadius(0f);
                indicator.setColors(ContextCompat.getColor(context, R.color.volite));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }


    /**
     * Switching on a null tabType throws NullPointerException, so a type must always be passed.
     */
    public static void initMagicIndicator(Context context, MyTabLayout mTabLayout, ViewPager mViewPager, TabType tabType, List<String> titles) {
        switch (tabType) {
            case scroll:
                initMagicIndicator_scroll(context, mTabLayout, mViewPager, titles);
                break;
            case adaptive:
                initMagicIndicator_adaptive(context, mTabLayout, mViewPager, titles);
                break;
        }

    }



    // Scroll style is not implemented.
    private static void initMagicIndicator_scroll(Context context, MyTabLayout mTabLayout, ViewPager mViewPager, List<String> titles) {


    }
}
