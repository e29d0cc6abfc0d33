/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgTexFilter, written for this app:
 * a one-input texture filter. What it does: passes each format and frame from its input pin to
 * its output pin, the input texture unchanged, and drops its output on a recursive disconnect.
 * What it does not do: it draws nothing, so the texture coordinates a subclass gives through
 * getTexCoords() are not applied.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.FloatBuffer;

public class ImgTexFilter extends ImgFilterBase {

    private final SrcPin<ImgTexFrame> mSrcPin;
    private final SinkPin<ImgTexFrame> mSinkPin;

    public ImgTexFilter(GLRender glRender) {
        mSrcPin = new ImgTexSrcPin(glRender);
        mSinkPin = new SinkPin<ImgTexFrame>() {
            @Override
            public void onFormatChanged(Object format) {
                mSrcPin.onFormatChanged(format);
            }

            @Override
            public void onFrameAvailable(ImgTexFrame frame) {
                mSrcPin.onFrameAvailable(frame);
            }

            @Override
            public void onDisconnect(boolean recursive) {
                if (recursive) {
                    mSrcPin.disconnect(true);
                    release();
                }
            }
        };
    }

    /** The texture coordinates the filter would draw with; null keeps the default ones. */
    protected FloatBuffer getTexCoords() {
        return null;
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return mSinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return mSrcPin;
    }
}
