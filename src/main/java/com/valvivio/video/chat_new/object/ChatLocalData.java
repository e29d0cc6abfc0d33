package com.valvivio.video.chat_new.object;

/**
 * An image (type 1) or video (type 2) on the device to send in a chat: logo is the picture or
 * the video's cover, path the video file, duration in milliseconds.
 */
public class ChatLocalData {

    private int type;
    private String logo;
    private String path;
    private int duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
