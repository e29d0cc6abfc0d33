/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's FboManager, written for this app:
 * a pool of RGBA textures of a given size. getTextureAndLock() hands out a free texture of that
 * size (making one with GLES20 when none is free), unlock() gives it back, remove() deletes them
 * all. It makes no EGL context of its own; without one the GL calls do nothing.
 */
package com.ksyun.media.streamer.util.gles;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public class FboManager {

    private static class Texture {
        int id;
        int width;
        int height;
        boolean locked;
    }

    private final List<Texture> mTextures = new ArrayList<>();

    public synchronized int getTextureAndLock(int width, int height) {
        for (Texture texture : mTextures) {
            if (!texture.locked && texture.width == width && texture.height == height) {
                texture.locked = true;
                return texture.id;
            }
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        Texture texture = new Texture();
        texture.id = ids[0];
        texture.width = width;
        texture.height = height;
        texture.locked = true;
        mTextures.add(texture);
        return texture.id;
    }

    public synchronized void unlock(int textureId) {
        for (Texture texture : mTextures) {
            if (texture.id == textureId) {
                texture.locked = false;
            }
        }
    }

    public synchronized void remove() {
        for (Texture texture : mTextures) {
            GLES20.glDeleteTextures(1, new int[]{texture.id}, 0);
        }
        mTextures.clear();
    }
}
