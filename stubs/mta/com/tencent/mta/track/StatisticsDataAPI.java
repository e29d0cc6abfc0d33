/*
 * A plain stand-in for Tencent MTA's StatisticsDataAPI (app statistics), written for this app:
 * instance() gives the one instance, made for the application context. It records and sends
 * nothing.
 */
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {

    private static StatisticsDataAPI sInstance;

    private final Context mContext;

    private StatisticsDataAPI(Context context) {
        mContext = context;
    }

    public static synchronized StatisticsDataAPI instance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsDataAPI(context.getApplicationContext());
        }
        return sInstance;
    }
}
