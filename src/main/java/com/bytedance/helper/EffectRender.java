package com.bytedance.helper;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 特效的输出纹理，以及把纹理旋转/翻转后画到另一张纹理上。须在GL线程调用
 */
public class EffectRender {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    private static final float[] VERTEX = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * 特效输出纹理
     */
    private int mEffectTexture = -1;
    private int mEffectWidth;
    private int mEffectHeight;

    /**
     * 离屏绘制的目标纹理
     */
    private int mOffScreenTexture = -1;
    private int mOffScreenWidth;
    private int mOffScreenHeight;
    private int mFrameBuffer = -1;

    private int mProgram = -1;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;
    private final float[] mTexMatrix = new float[16];

    /**
     * 返回一张该尺寸的输出纹理，尺寸变化时重建
     */
    public int prepareTexture(int width, int height) {
        if (mEffectTexture == -1 || mEffectWidth != width || mEffectHeight != height) {
            deleteTexture(mEffectTexture);
            mEffectTexture = createTexture(width, height);
            mEffectWidth = width;
            mEffectHeight = height;
        }
        return mEffectTexture;
    }

    /**
     * 把srcTexture按旋转角度与翻转画到离屏纹理上，返回该纹理
     */
    public int drawFrameOffScreen(int srcTexture, BytedEffectConstants.TextureFormat format, int width, int height,
                                  int rotation, boolean flipHorizontal, boolean flipVertical) {
        if (mProgram == -1) {
            initProgram();
        }
        if (mOffScreenTexture == -1 || mOffScreenWidth != width || mOffScreenHeight != height) {
            deleteTexture(mOffScreenTexture);
            mOffScreenTexture = createTexture(width, height);
            mOffScreenWidth = width;
            mOffScreenHeight = height;
        }
        if (mFrameBuffer == -1) {
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            mFrameBuffer = fb[0];
        }

        Matrix.setIdentityM(mTexMatrix, 0);
        Matrix.translateM(mTexMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(mTexMatrix, 0, rotation, 0f, 0f, 1f);
        Matrix.scaleM(mTexMatrix, 0, flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f, 1f);
        Matrix.translateM(mTexMatrix, 0, -0.5f, -0.5f, 0f);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mOffScreenTexture, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mProgram);

        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(0);
        return mOffScreenTexture;
    }

    public void release() {
        deleteTexture(mEffectTexture);
        mEffectTexture = -1;
        deleteTexture(mOffScreenTexture);
        mOffScreenTexture = -1;
        if (mFrameBuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            mFrameBuffer = -1;
        }
        if (mProgram != -1) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = -1;
        }
    }

    private void initProgram() {
        mVertexBuffer = toBuffer(VERTEX);
        mTextureBuffer = toBuffer(TEXTURE);
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertex);
        GLES20.glAttachShader(mProgram, fragment);
        GLES20.glLinkProgram(mProgram);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    private static int createTexture(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    private static void deleteTexture(int texture) {
        if (texture != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }
}
