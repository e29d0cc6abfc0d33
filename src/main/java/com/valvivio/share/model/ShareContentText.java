package com.valvivio.share.model;

/**
 * Text share. getShareWay returns 1; only getContent holds a value.
 */
public class ShareContentText extends ShareContent {

    private String content;

    public ShareContentText(String content) {
        this.content = content;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public int getShareWay() {
        return 1;
    }
}
