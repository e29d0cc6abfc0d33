package com.valvivio.video.bean.search;

/**
 * A live or video found by a search; permission 7 is a paid live; soloWaiting when its anchor
 * takes one-to-one calls.
 */
public class SearchVideoEntity {

    private String vid;
    private String title;
    private String thumb;
    private String nickname;
    private int watchCount;
    private int permission;
    private boolean living;
    private boolean soloWaiting;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getPermission() {
        return permission;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isSoloWaiting() {
        return soloWaiting;
    }
}
