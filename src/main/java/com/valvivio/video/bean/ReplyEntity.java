package com.valvivio.video.bean;

import java.io.Serializable;

/** 动态的评论 */
public class ReplyEntity implements Serializable {
    private int cid;
    private String content;
    private String publishTime;
    private String replyTo;
    private boolean author;
    private UserInfoBean userInfo;

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public boolean isAuthor() {
        return author;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean implements Serializable {
        private String name;
        private String nickname;
        private String logoUrl;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
