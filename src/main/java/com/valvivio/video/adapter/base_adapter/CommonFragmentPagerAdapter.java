/*
 * Serves ViewPager pages from a list of fragments, with a parallel list of titles, on top of
 * FragmentStatePagerAdapter. Pages can be added, removed or replaced, so getItemPosition reports a
 * fragment's current index or POSITION_NONE. instantiateItem and destroyItem compare fragments
 * with mPages, and stale or restored fragments are removed from the FragmentManager directly.
 * Titles are looked up by position and fall back to an empty string, and add inserts at the front
 * by default, so the newest page becomes position 0.
 */
package com.valvivio.video.adapter.base_adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:ViewPager通用adapter, List<Obj> dataList 对象可以为 String或者Fragment
 */
public class CommonFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mPages;
    private List<String> mTitles;
    /**
     * Kept to run the add and remove transactions that happen outside the superclass's own
     * bookkeeping.
     */
    private FragmentManager mFragmentManager;


    public CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
    }

    public void setPages(List<Fragment> fragmentList) {
        this.mPages = fragmentList;
        notifyDataSetChanged();
    }

    public void setTitlesAndPages(List<String> titles, List<Fragment> fragmentList) {
        this.mTitles = titles;
        this.mPages = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state rather than the one now
        // in mPages. In that case that fragment is destroyed unless it is still a page (one that
        // moved when pages were inserted), and the current page is added to the container directly
        // and returned instead.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // getCount keeps the ViewPager within mPages.size(), so this lookup is in range while
        // mPages is set.
        Fragment newInstanceFragment = mPages.get(position);
        if (fragment == newInstanceFragment) {
            return fragment;
        } else {
            if (!mPages.contains(fragment)) {
                super.destroyItem(container, position, fragment);
            }
            // Committed now rather than queued, so the fragment is in the container before it is
            // returned as the page object.
            mFragmentManager.beginTransaction().add(container.getId(), newInstanceFragment).commitNowAllowingStateLoss();
            return newInstanceFragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in mPages keeps its new index; for example, after add inserts at 0, the
        // old page 0 reports 1. Any other fragment gets POSITION_NONE, and the ViewPager destroys
        // it.
        if (((Fragment) object).isAdded() && mPages.contains(object)) {
            return mPages.indexOf(object);
        } else {
            return POSITION_NONE;
        }

    }

    @Override
    public Fragment getItem(int position) {
        if (mPages != null && mPages.size() > position) {
            return mPages.get(position);
        } else {
            return null;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Fragments still listed go through the superclass, which saves their state; fragments
        // dropped from mPages are removed outright.
        if (mPages.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null && mTitles.size() > position) {
            return mTitles.get(position);
        }
        return "";

    }

    @Override
    public int getCount() {
        return mPages!=null?mPages.size():0;
    }

    public void add(String title, Fragment fragment) {
        add(title, fragment, 0);
    }

    public String getTitle(int position) {
        if (mTitles != null && mTitles.size() > position) {
            return mTitles.get(position);
        } else {
            return "";
        }
    }

    public void remove(int position) {
        // Removes only when both lists cover the position, which keeps titles and pages aligned.
        if (mTitles != null && mPages != null && position < mTitles.size() && position < mPages.size()) {
            mPages.remove(position);
            mTitles.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<Fragment> getPages() {
        return mPages;
    }

    public void add(String title, Fragment fragment, int position) {
        // The lists are created lazily, so add works before any setter has run.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        if (mPages == null) {
            mPages = new ArrayList<>();
        }
        mPages.add(position, fragment);
        mTitles.add(position, title);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, this does not notify, so tab titles refresh only on the next
     * notifyDataSetChanged.
     */
    public void setTitles(List<String> titles) {
        mTitles = titles;
    }

    public List<String> getTitles() {
        return mTitles;
    }
}
