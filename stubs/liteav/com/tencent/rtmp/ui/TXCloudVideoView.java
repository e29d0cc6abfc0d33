/*
 * A plain stand-in for Tencent LiteAV's TXCloudVideoView, written for this app: the view a camera
 * preview or a remote video would be drawn into. It is an empty FrameLayout and shows nothing.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}
