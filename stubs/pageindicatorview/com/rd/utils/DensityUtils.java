/*
 * Stand-in for PageIndicatorView (com.rd), written for this app from its callers; only the
 * members the app calls.
 */
package com.rd.utils;

import android.content.res.Resources;

public class DensityUtils {

    /** dp to pixels with the system density. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
