package com.valvivio.video.bean.guard;

import java.util.List;

/**
 * The guard images of an anchor; hideImage is set when the user chose to show none.
 */
public class GuardImageInfo {

    private boolean hideImage;
    private List<Images> images;

    public boolean isHideImage() {
        return hideImage;
    }

    public List<Images> getImages() {
        return images;
    }
}
