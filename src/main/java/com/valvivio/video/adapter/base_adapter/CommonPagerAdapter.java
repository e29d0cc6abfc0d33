/*
 * Shows a list of prebuilt views as ViewPager pages, with optional titles. Each page's view is
 * itself the page object: instantiateItem adds it to the container, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package com.valvivio.video.adapter.base_adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends PagerAdapter {
    private List<View>      mPageViews;
    private List<String>    titles;

    public CommonPagerAdapter(List<View> pageViews,List<String> t) {
        mPageViews = pageViews;
        titles=t;
    }

    public CommonPagerAdapter(List<View> pageViews) {
        this(pageViews,null);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mPageViews==null?0:mPageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles!=null && titles.size()>position){
            return titles.get(position);
        }

        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Always POSITION_UNCHANGED, so notifyDataSetChanged never rebinds pages that already
        // exist, and replacing a view in the list does not change a page already created.
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
