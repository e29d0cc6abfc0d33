/*
 * Stand-in for ConvenientBanner v2.1 (com.bigkoo.convenientbanner), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the banner's pages: getLayoutId() is inflated for each page and handed to createHolder.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
