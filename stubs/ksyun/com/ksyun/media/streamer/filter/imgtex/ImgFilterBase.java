/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgFilterBase, written for this app:
 * the base of the texture filters the app subclasses (input pins, one output pin, release, the
 * error listener a subclass reports to).
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgFilterBase filter, int errno);
    }

    /** Set by the owner of the filter; subclasses report their errors to it. */
    protected OnErrorListener mErrorListener;

    public abstract int getSinkPinNum();

    public abstract SinkPin<ImgTexFrame> getSinkPin(int index);

    public abstract SrcPin<ImgTexFrame> getSrcPin();

    /** The main input pin. */
    public SinkPin<ImgTexFrame> getSinkPin() {
        return getSinkPin(0);
    }

    public void release() {
    }
}
