/*
 * Holds one short-video entry with its author, pricing, social counts and review fields, so it can
 * travel between Android components as a Parcelable. Plain getters and setters read and write the
 * fields with no checks or conversions. writeToParcel flattens the fields into a Parcel in a fixed
 * order. The protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two lists must stay in step, because a Parcel carries no field names and any mismatch
 * shifts every later value.
 */
package com.valvivio.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoListBean implements Parcelable{

    private String clipsId;
    private String description;
    private int duration;
    private int likeCount;
    private String logoUrl;
    private boolean needPay;
    private String nickname;
    private String playUrl;
    private int price;
    private String thumb;
    /**
     * 权限
     */
    private int permission;

    private String anchorLogo;
    private String anchorName;
    private int commentCount;
    private boolean followed;
    private int freeTime;
    private int giftCount;
    private boolean liked;
    private int shareCount;
    private String shareUrl;

    private boolean isAuthor;
    private int auditStatus;

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getPermission() {
        return permission;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public void setPermission(int permission) {
        this.permission = permission;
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

    public boolean isFollowed() {
        return followed;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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

    public boolean isLiked() {
        return liked;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getClipsId() {
        return clipsId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setClipsId(String clipsId) {
        this.clipsId = clipsId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPrice() {
        return price;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }




    /**
     * No-argument constructor leaves every field at its Java default (null strings, zero numbers,
     * false flags) until the setters fill them in.
     */
    public ShortVideoListBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content this flag
        // reports.
        return 0;
    }

    /**
     * Writes 22 values in a fixed order. Adding a field means appending a write here and a read at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clipsId);
        dest.writeString(this.description);
        dest.writeInt(this.duration);
        dest.writeInt(this.likeCount);
        dest.writeString(this.logoUrl);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.needPay ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        dest.writeString(this.playUrl);
        dest.writeInt(this.price);
        dest.writeString(this.thumb);
        dest.writeInt(this.permission);
        dest.writeString(this.anchorLogo);
        dest.writeString(this.anchorName);
        dest.writeInt(this.commentCount);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.freeTime);
        dest.writeInt(this.giftCount);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shareCount);
        dest.writeString(this.shareUrl);
        dest.writeByte(this.isAuthor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.auditStatus);
    }

    /**
     * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them. For
     * example, permission is the eleventh value, after thumb, and reading it one step earlier
     * would misalign every value after it. The constructor is protected, so outside code goes
     * through CREATOR.
     */
    protected ShortVideoListBean(Parcel in) {
        this.clipsId = in.readString();
        this.description = in.readString();
        this.duration = in.readInt();
        this.likeCount = in.readInt();
        this.logoUrl = in.readString();
        // Any nonzero byte counts as true, matching the 1/0 encoding used when writing.
        this.needPay = in.readByte() != 0;
        this.nickname = in.readString();
        this.playUrl = in.readString();
        this.price = in.readInt();
        this.thumb = in.readString();
        this.permission = in.readInt();
        this.anchorLogo = in.readString();
        this.anchorName = in.readString();
        this.commentCount = in.readInt();
        this.followed = in.readByte() != 0;
        this.freeTime = in.readInt();
        this.giftCount = in.readInt();
        this.liked = in.readByte() != 0;
        this.shareCount = in.readInt();
        this.shareUrl = in.readString();
        this.isAuthor = in.readByte() != 0;
        this.auditStatus = in.readInt();
    }

    /**
     * Android reads this static CREATOR field to unparcel entries. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of the requested size with every slot
     * null.
     */
    public static final Creator<ShortVideoListBean> CREATOR = new Creator<ShortVideoListBean>() {
        @Override
        public ShortVideoListBean createFromParcel(Parcel source) {
            return new ShortVideoListBean(source);
        }

        @Override
        public ShortVideoListBean[] newArray(int size) {
            return new ShortVideoListBean[size];
        }
    };
}
