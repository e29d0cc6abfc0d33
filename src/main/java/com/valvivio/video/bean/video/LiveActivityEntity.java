package com.valvivio.video.bean.video;

import java.io.Serializable;

/** 直播间活动入口 */
public class LiveActivityEntity implements Serializable {
    private String title;
    private String thumb;
    private String h5;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getH5() {
        return h5;
    }
}
