package com.valvivio.video.bean.pk.easylive;

public class PkVideoEntity {
    private String vid;
    private String nickname;
    private String thumb;
    private int watch_count;
    private int permission;
    private int certification;
    private boolean living;
    private boolean is_solo_waiting;

    public String getVid() {
        return vid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public int getPermission() {
        return permission;
    }

    public int getCertification() {
        return certification;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isIs_solo_waiting() {
        return is_solo_waiting;
    }
}
