/*
 * Serializable holder that pairs an int platform code with the WebShareContent to share, set and
 * read through plain accessors.
 */
package com.valvivio.video.bean.webshare;

import java.io.Serializable;

public class WebShareEntity implements Serializable {
    private int platform;
    private WebShareContent data;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setData(WebShareContent data) {
        this.data = data;
    }

    public WebShareContent getData() {
        return data;
    }
}
