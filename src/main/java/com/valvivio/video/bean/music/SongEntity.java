package com.valvivio.video.bean.music;

/**
 * A song to pick for a video: duration in milliseconds; state 0 to 3 is the item's download
 * state, progress the download percentage.
 */
public class SongEntity {

    private String name;
    private String singer;
    private long duration;
    private int state;
    private int progress;

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public long getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
