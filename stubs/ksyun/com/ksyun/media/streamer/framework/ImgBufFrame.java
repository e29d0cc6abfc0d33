/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgBufFrame, written for this app:
 * one frame of pixels read back into memory. Data only.
 */
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class ImgBufFrame {

    public ByteBuffer buf;

    public ImgBufFrame(ByteBuffer buf) {
        this.buf = buf;
    }
}
