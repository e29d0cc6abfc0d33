package com.valvivio.share.model;

/**
 * Web page share. getShareWay returns 3; imageUrl is the local path of the thumbnail.
 */
public class ShareContentWebpage extends ShareContent {

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public ShareContentWebpage(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public int getShareWay() {
        return 3;
    }
}
