/*
 * Describes an image share: an image URL with an optional title and link, no text or music, and
 * share way 2, which QQZoneShareManager routes to its picture path.
 */
package com.valvivio.share.model;

public class ShareContentPic extends ShareContent {

    private String imageUrl;
    private String title;
    private String targetUrl;

    public ShareContentPic(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ShareContentPic(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public ShareContentPic(String imageUrl, String title, String targetUrl) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.targetUrl = targetUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getURL() {
        return targetUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    /**
     * QQZoneShareManager.share matches this 2 to call sharePicture.
     */
    @Override
    public int getShareWay() {
        return 2;
    }
}
