/*
 * Hosts a swipeable set of child fragments under a tab strip. A subclass supplies title and
 * fragment pairs through getFragmentPages. initViews splits those pairs into parallel lists for
 * the pager adapter and then links the tab layout to the pager.
 */
package com.valvivio.video.fragment.yaomei;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonFragmentPagerAdapter;
import com.valvivio.video.base.BaseBindFragment;
import com.valvivio.video.fragment.version_new.FragmentEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagesFragment extends BaseBindFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    XTabLayout mTabLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_yoamei_fragment_pages_layout;
    }

    @Override
    protected void initViews() {
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);
        List<FragmentEntry> fragmentEntryList = getFragmentPages();
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (FragmentEntry fragmentEntry : fragmentEntryList) {
            titles.add(fragmentEntry.getTitle());
            fragments.add(fragmentEntry.getFragment());
        }
        // Titles and fragments are added in the same order, so the title at index i labels the
        // page at index i.
        adapter.setTitlesAndPages(titles, fragments);
        // Linked only after the adapter is filled, so the tabs can be built from its pages and
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    protected abstract List<FragmentEntry> getFragmentPages();

    @Override
    protected void loadData() {

    }
}
