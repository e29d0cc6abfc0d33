package com.valvivio.video.bean.guard;

import com.google.gson.annotations.SerializedName;

/**
 * One guard image: own when the user may use it, default when it is the one in use; levelRange
 * is the guard level it is given at, such as "1级".
 */
public class Images {

    private String imageId;
    private String url;
    private String levelRange;
    private boolean own;
    @SerializedName("default")
    private boolean isDefault;

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }

    public String getLevelRange() {
        return levelRange;
    }

    public void setLevelRange(String levelRange) {
        this.levelRange = levelRange;
    }

    public boolean isOwn() {
        return own;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
