package com.valvivio.video.bean;

import java.util.List;

/** 动态详情 */
public class TrendsInfoEntity {
    private int tid;
    private String content;
    private String publishTime;
    private List<String> images;
    private String video;
    private String videoThumbnailPath;
    private String shareUrl;
    private int likes;
    private int replies;
    private int devlopStatus;
    private boolean liked;
    private UserInfoBean userInfo;

    public int getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getDevlopStatus() {
        return devlopStatus;
    }

    public void setDevlopStatus(int devlopStatus) {
        this.devlopStatus = devlopStatus;
    }

    public boolean isLiked() {
        return liked;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        private String name;
        private String nickname;
        private String logoUrl;
        private String gender;
        private String birthday;
        private boolean followed;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
