/*
 * Provides BasePagesFragment with two pages, nearby live and then nearby people, each built new
 * with a localized title; the list order sets the page order.
 */
package com.valvivio.video.fragment;

import com.ccvideo.R;
import com.valvivio.video.fragment.version_new.FragmentEntry;
import com.valvivio.video.fragment.yaomei.BasePagesFragment;

import java.util.ArrayList;
import java.util.List;

public class NearByFragment extends BasePagesFragment {

    @Override
    protected List<FragmentEntry> getFragmentPages() {
        List<FragmentEntry> fragmentEntries = new ArrayList<>();
        fragmentEntries.add(new FragmentEntry(getString(R.string.nearby_live), new NearByLiveFragment()));
        fragmentEntries.add(new FragmentEntry(getString(R.string.nearby_people), new NearByPeopleFragment()));
        return fragmentEntries;
    }
}
