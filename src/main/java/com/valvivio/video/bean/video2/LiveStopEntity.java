package com.valvivio.video.bean.video2;

public class LiveStopEntity {
    private int watchCount;
    private int likeCount;
    private int commentCount;
    private boolean allowSaveAsPay;

    public int getWatchCount() {
        return watchCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isAllowSaveAsPay() {
        return allowSaveAsPay;
    }
}
