/*
 * Lazily creates one shared handler that logs a schedule event id and appends it to internal log
 * storage through LogFileStorage.
 */
package com.valvivio.video.utils.logcollector.capture;

import android.content.Context;

import com.valvivio.video.utils.Logger;

public class ScheduleEventHandler {

    private static final String TAG = ScheduleEventHandler.class.getSimpleName();

    private Context mContext;

    private ScheduleEventHandler(Context context) {
        mContext = context;
    }

    public void handleScheduleLog(String eventId) {
        Logger.d(TAG, "save to log file: " + eventId);
        // The appended CRLF keeps each event id on its own line.
        LogFileStorage.getInstance(mContext).saveLogFile2Internal(eventId + "\r\n");
    }

    private static ScheduleEventHandler mInstance;
    /**
     * Only the first call's Context is stored; later arguments are ignored.
     */
    public static ScheduleEventHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ScheduleEventHandler(context);
        }
        return mInstance;
    }
}
