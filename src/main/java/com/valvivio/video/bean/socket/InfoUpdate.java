package com.valvivio.video.bean.socket;

/** 直播间的统计信息更新 */
public class InfoUpdate {
    private int watch_count;
    private int watching_count;
    private int like_count;
    private int comment_count;
    private long riceRoll_count;
    private long room_riceRoll_count;
    private int anchor_exp_progress;
    private String city;

    public int getWatch_count() {
        return watch_count;
    }

    public int getWatching_count() {
        return watching_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getRiceRoll_count() {
        return riceRoll_count;
    }

    public long getRoom_riceRoll_count() {
        return room_riceRoll_count;
    }

    public int getAnchor_exp_progress() {
        return anchor_exp_progress;
    }

    public String getCity() {
        return city;
    }
}
