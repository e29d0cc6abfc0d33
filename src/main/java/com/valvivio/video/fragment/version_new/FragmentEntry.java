/*
 * Immutable pairing of a tab title with the fragment shown under it; getFragments implementations
 * return lists of these in tab order.
 */
package com.valvivio.video.fragment.version_new;

import androidx.fragment.app.Fragment;

public class FragmentEntry {
    private String mTitle;
    private Fragment mFragment;

    public Fragment getFragment() {
        return mFragment;
    }

    public String getTitle() {
        return mTitle;
    }

    public FragmentEntry(String title, Fragment fragment) {
        this.mTitle = title;
        this.mFragment = fragment;
    }
}
