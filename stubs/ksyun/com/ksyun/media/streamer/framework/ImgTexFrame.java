/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgTexFrame, written for this app:
 * one GL texture frame (format, texture id, texture matrix, timestamp). Data only.
 */
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {

    public ImgTexFormat format;
    public int textureId;
    public float[] texMatrix;
    public long pts;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.texMatrix = texMatrix;
        this.pts = pts;
    }
}
