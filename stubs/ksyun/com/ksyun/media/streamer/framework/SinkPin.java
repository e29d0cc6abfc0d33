/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's SinkPin, written for this app: the
 * input end of a frame pipe, which the app subclasses. A SrcPin hands it formats and frames and
 * tells it when it is disconnected. No native code is involved.
 */
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T> {

    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);

    public abstract void onDisconnect(boolean recursive);

    /** Called by the SrcPin this pin was connected to when it lets go of it. */
    public void onDisconnect(SrcPin<T> srcPin, boolean recursive) {
        onDisconnect(recursive);
    }
}
