package com.valvivio.video.bean;

/** 短视频的评论 */
public class VideoCommentParentBean {
    private int commentId;
    private String nickname;
    private String logo;
    private String content;
    private String commentTime;
    private int likeCount;
    private int replyCount;
    private boolean liked;
    private boolean anchor;

    public int getCommentId() {
        return commentId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isAnchor() {
        return anchor;
    }
}
