package com.valvivio.video.bean.serverparam;

/**
 * A splash picture (url) shown for duration seconds between start_time and end_time; type 1
 * opens ad_url when tapped.
 */
public class SplashScreen {

    private int type;
    private String url;
    private String ad_url;
    private String start_time;
    private String end_time;
    private long duration;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public long getDuration() {
        return duration;
    }
}
