package com.valvivio.video.bean;

public class BannerInfoEntity {
    private String title;
    private String thumb;
    private String webUrl;
    private int type;
    private boolean share;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isShare() {
        return share;
    }
}
