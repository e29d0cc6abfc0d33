package com.valvivio.video.bean.pay;

/**
 * Another way to pay, shown with its icon and title.
 */
public class OtherPayEntity {

    private String icon_url;
    private String title;

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }
}
