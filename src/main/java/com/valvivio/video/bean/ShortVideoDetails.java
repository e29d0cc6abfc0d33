/*
 * Mutable holder for one short video's detail data: its description, comment, gift, like and share
 * counts, the viewer's liked and followed flags, payment settings, and the anchor's logo, name and
 * share link. Each accessor stores or returns its field unchanged, with no checks on counts or
 * price.
 */
package com.valvivio.video.bean;

public class ShortVideoDetails {

    private String description;
    /**
     * The counts are plain ints, and negative values are stored as given.
     */
    private int commentCount;
    private int giftCount;
    private int likeCount;
    private int shareCount;
    /**
     * The boolean flags use is- getters, such as isLiked and isFollowed.
     */
    private boolean liked;
    private boolean followed;
    /**
     * freeTime, needPay and price are independent fields, and nothing here keeps them consistent
     * with one another.
     */
    private int freeTime;
    private boolean needPay;
    private String anchorLogo;
    private String anchorName;
    private String shareUrl;
    private int price;

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorLogo(String anchorLogo) {
        this.anchorLogo = anchorLogo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getDescription() {
        return description;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getPrice() {
        return price;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
