/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgTexFormat, written for this app:
 * the colour format and size of the textures going through a pipe. Data only.
 */
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {

    public int colorFormat;
    public int width;
    public int height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
