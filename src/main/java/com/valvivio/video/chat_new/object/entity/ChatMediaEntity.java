package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.oss.OssUploadResult;

import java.io.Serializable;

/**
 * The content of an image or video message: url where it was uploaded, filePath where it lies on
 * the sender's device.
 */
public class ChatMediaEntity implements Serializable {

    private String url;
    private String filePath;

    public ChatMediaEntity(OssUploadResult ossUploadResult) {
        this.url = ossUploadResult.getUrl();
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
