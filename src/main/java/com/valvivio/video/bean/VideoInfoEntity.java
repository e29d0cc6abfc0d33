package com.valvivio.video.bean;

/** 附近的直播 */
public class VideoInfoEntity {
    private String vid;
    private String name;
    private String nickname;
    private String thumb;
    private int living;
    private int vip;
    private int distance;
    private int watching_count;

    public String getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public int getLiving() {
        return living;
    }

    public int getVip() {
        return vip;
    }

    public int getDistance() {
        return distance;
    }

    public int getWatching_count() {
        return watching_count;
    }
}
