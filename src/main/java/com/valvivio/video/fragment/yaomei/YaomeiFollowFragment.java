/*
 * Builds a two-tab page: the follows list under the follow title first, then the recommended list;
 * the order here is the tab and page order.
 */
package com.valvivio.video.fragment.yaomei;

import com.ccvideo.R;
import com.valvivio.video.fragment.version_new.FragmentEntry;

import java.util.ArrayList;
import java.util.List;

public class YaomeiFollowFragment extends BasePagesFragment {
    @Override
    protected List<FragmentEntry> getFragmentPages() {
        List<FragmentEntry> fragmentEntries = new ArrayList<>();
        // Each entry gets a new child fragment instance every time the pages are built.
        fragmentEntries.add(new FragmentEntry(getString(R.string.follow), new FollowsListFragment()));
        fragmentEntries.add(new FragmentEntry(getString(R.string.recommend), new YaomeiRecommendListFragment()));

        return fragmentEntries;
    }
}
