package com.valvivio.video.bean.video;

public class VideoPermissionOptionEntity {
    private String title;
    private String hint;

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }
}
