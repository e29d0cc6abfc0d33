/*
 * Part of the plain stand-in for the SenseTime SDK (com.sensetime.stmobile), written for this app;
 * not an SDK class. The stand-in's effects leave the picture unchanged: they copy the input
 * texture into the output texture with GLES20 (a framebuffer on the input, then
 * glCopyTexSubImage2D into the output). With no GL context current the calls do nothing.
 */
package com.sensetime.stmobile;

import android.opengl.GLES20;

final class TextureCopy {

    private TextureCopy() {
    }

    static void copy(int textureIn, int textureOut, int width, int height) {
        if (textureIn == textureOut) {
            return;
        }
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureIn, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureOut);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }
}
