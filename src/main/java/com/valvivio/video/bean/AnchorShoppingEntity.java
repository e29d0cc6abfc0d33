package com.valvivio.video.bean;

/** 主播商城的商品 */
public class AnchorShoppingEntity {
    private String good_name;
    private String good_img;
    private String good_url;
    private String price;
    private String type; // "1" 站内商品

    public String getGood_name() {
        return good_name;
    }

    public String getGood_img() {
        return good_img;
    }

    public String getGood_url() {
        return good_url;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
