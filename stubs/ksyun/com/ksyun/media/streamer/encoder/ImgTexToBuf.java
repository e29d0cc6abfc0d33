/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgTexToBuf, written for this app:
 * reads each texture frame that reaches mSinkPin back into memory and hands the pixels on through
 * mSrcPin. The read-back is done with GLES20 (a framebuffer on the texture, then glReadPixels) in
 * RGBA, one buffer of width * height * 4 bytes per frame, whatever output colour format is set;
 * with no GL context current the buffer stays zero-filled. It reports no errors.
 */
package com.ksyun.media.streamer.encoder;

import android.opengl.GLES20;

import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImgTexToBuf {

    public interface ErrorListener {
        void onError(ImgTexToBuf imgTexToBuf, int errno);
    }

    public SinkPin<ImgTexFrame> mSinkPin;
    public SrcPin<ImgBufFrame> mSrcPin;

    private final GLRender mGLRender;
    private ErrorListener mErrorListener;
    private int mOutputColorFormat;

    public ImgTexToBuf(GLRender glRender) {
        mGLRender = glRender;
        mSrcPin = new SrcPin<>();
        mSinkPin = new SinkPin<ImgTexFrame>() {
            @Override
            public void onFormatChanged(Object format) {
                mSrcPin.onFormatChanged(format);
            }

            @Override
            public void onFrameAvailable(ImgTexFrame frame) {
                if (mSrcPin.isConnected()) {
                    mSrcPin.onFrameAvailable(new ImgBufFrame(readPixels(frame)));
                }
            }

            @Override
            public void onDisconnect(boolean recursive) {
                if (recursive) {
                    mSrcPin.disconnect(true);
                }
            }
        };
    }

    public void setErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOutputColorFormat(int colorFormat) {
        mOutputColorFormat = colorFormat;
    }

    public void release() {
        mSrcPin.disconnect(true);
        mErrorListener = null;
    }

    private static ByteBuffer readPixels(ImgTexFrame frame) {
        ImgTexFormat format = frame.format;
        ByteBuffer buf = ByteBuffer.allocateDirect(format.width * format.height * 4)
                .order(ByteOrder.nativeOrder());
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frame.textureId, 0);
        GLES20.glReadPixels(0, 0, format.width, format.height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buf);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        buf.position(0);
        return buf;
    }
}
