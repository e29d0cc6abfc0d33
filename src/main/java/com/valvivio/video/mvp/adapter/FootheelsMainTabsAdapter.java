package com.valvivio.video.mvp.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 首页底部各标签的页面，第 i 页为 fragments 中键为 i 的 Fragment
 */
public class FootheelsMainTabsAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> mFragments;

    public FootheelsMainTabsAdapter(FragmentManager fm, SparseArray<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
