/*
 * Stand-in for ConvenientBanner v2.1 (com.bigkoo.convenientbanner), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /** index is the position in the list given to setPages. */
    void onPageSelected(int index);
}
