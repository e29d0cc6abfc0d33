package com.valvivio.video.bean.socket;

/** 聊天服务器的配置, 由每次轮询的返回更新 */
public class ChatConfigEntity {
    private String lg_prex;
    private String lg_sufx;
    private int tivl = 5; // 轮询间隔 (秒)
    private String city;

    public String getLg_prex() {
        return lg_prex;
    }

    public void setLg_prex(String lg_prex) {
        this.lg_prex = lg_prex;
    }

    public String getLg_sufx() {
        return lg_sufx;
    }

    public void setLg_sufx(String lg_sufx) {
        this.lg_sufx = lg_sufx;
    }

    public int getTivl() {
        return tivl;
    }

    public void setTivl(int tivl) {
        this.tivl = tivl;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
