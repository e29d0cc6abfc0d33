/*
 * A plain stand-in for the ByteDance (Volcengine) CV effect SDK's RenderManager, written for this
 * app. The SDK checks a licence file in init(); this stand-in has no licence server, so the check
 * always refuses: init() returns the licence error code and the manager stays uninitialised.
 * The setting calls then fail as they do on an uninitialised SDK (false, or the invalid-handle
 * code): no filter, sticker or beauty node is applied. processTexture() passes the picture
 * through unchanged: it copies the input texture into the output texture with GLES20 (a
 * framebuffer on the input, then glCopyTexSubImage2D); with no GL context current that does
 * nothing.
 */
package com.bytedance.labcv.effectsdk;

import android.content.Context;
import android.opengl.GLES20;

public class RenderManager {

    /** Returned by init(): the licence was refused. */
    private static final int BEF_RESULT_INVALID_LICENSE = -114;
    /** Returned by the other calls: there is no effect handle. */
    private static final int BEF_RESULT_INVALID_EFFECT_HANDLE = -6;

    public int init(Context context, String modelDir, String licensePath) {
        return BEF_RESULT_INVALID_LICENSE;
    }

    public boolean isInited() {
        return false;
    }

    public void setPipeline(boolean usePipeline) {
    }

    public boolean processTexture(int srcTextureId, int dstTextureId, int width, int height,
                                  BytedEffectConstants.Rotation rotation, long timeStamp) {
        if (srcTextureId != dstTextureId) {
            int[] fbo = new int[1];
            GLES20.glGenFramebuffers(1, fbo, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, srcTextureId, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dstTextureId);
            GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, fbo, 0);
        }
        return true;
    }

    public int processTouchEvent(float x, float y) {
        return BEF_RESULT_INVALID_EFFECT_HANDLE;
    }

    public boolean setSticker(String stickerPath) {
        return false;
    }

    public boolean setFilter(String filterPath) {
        return false;
    }

    public int setComposerNodes(String[] nodes) {
        return BEF_RESULT_INVALID_EFFECT_HANDLE;
    }

    public int updateComposerNodes(String node, String key, float value) {
        return BEF_RESULT_INVALID_EFFECT_HANDLE;
    }

    public boolean updateIntensity(int intensityType, float intensity) {
        return false;
    }

    public void release() {
    }
}
