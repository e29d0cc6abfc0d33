package com.valvivio.video.bean.pay;

/**
 * The web page where WeChat recharges are made, when the app pays through a page.
 */
public class WeixinPayControlEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
