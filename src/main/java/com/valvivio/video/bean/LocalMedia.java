package com.valvivio.video.bean;

import android.graphics.Bitmap;

/** 发布动态时选择的图片 / 视频 */
public class LocalMedia {
    private String path;
    private String networkPath;
    private Bitmap videoPhoto;
    private int mediaType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNetworkPath() {
        return networkPath;
    }

    public void setNetworkPath(String networkPath) {
        this.networkPath = networkPath;
    }

    public Bitmap getVideoPhoto() {
        return videoPhoto;
    }

    public void setVideoPhoto(Bitmap videoPhoto) {
        this.videoPhoto = videoPhoto;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
