/*
 * Stand-in for ConvenientBanner v2.1 (com.bigkoo.convenientbanner), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position is the index in the list given to setPages. */
    void onItemClick(int position);
}
