/*
 * A plain stand-in for Tencent LiteAV's ITXLivePushListener, written for this app: the push event
 * callback the app's push manager listens to. Interface only.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
