package com.valvivio.video.bean.solo;

/**
 * A video on the device: its MediaStore id, file, a cover frame (logo) and duration in ms.
 */
public class LocalVideoEntity {

    private int _id;
    private String displayName;
    private String filePath;
    private String logo;
    private int duration;

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
