/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgTexSrcPin, written for this app:
 * a SrcPin for texture frames that belongs to a GLRender. It passes frames on as SrcPin does.
 */
package com.ksyun.media.streamer.capture;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexSrcPin extends SrcPin<ImgTexFrame> {

    private final GLRender mGLRender;

    public ImgTexSrcPin(GLRender glRender) {
        mGLRender = glRender;
    }
}
