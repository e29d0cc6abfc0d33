/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's SrcPin, written for this app: the
 * output end of a frame pipe. It passes each format and frame on to the SinkPins connected to it
 * (a newly connected pin first gets the last format seen), and disconnects them on request. No
 * native code is involved.
 */
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrcPin<T> {

    private final List<SinkPin<T>> mSinkPins = new CopyOnWriteArrayList<>();
    private Object mFormat;

    public void connect(SinkPin<T> sinkPin) {
        if (sinkPin == null || mSinkPins.contains(sinkPin)) {
            return;
        }
        mSinkPins.add(sinkPin);
        if (mFormat != null) {
            sinkPin.onFormatChanged(mFormat);
        }
    }

    public boolean isConnected() {
        return !mSinkPins.isEmpty();
    }

    public void onFormatChanged(Object format) {
        mFormat = format;
        for (SinkPin<T> sinkPin : mSinkPins) {
            sinkPin.onFormatChanged(format);
        }
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sinkPin : mSinkPins) {
            sinkPin.onFrameAvailable(frame);
        }
    }

    public void disconnect(boolean recursive) {
        for (SinkPin<T> sinkPin : mSinkPins) {
            mSinkPins.remove(sinkPin);
            sinkPin.onDisconnect(this, recursive);
        }
    }
}
