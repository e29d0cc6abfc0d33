package com.valvivio.video.bean;

/** 直播间 "更多" 面板的一项 */
public class ShowMoreBean {
    public int imageUrl;
    public int name; // 字符串资源
    public boolean isShow; // 显示红点
    public int clickPosition;

    public ShowMoreBean(int imageUrl, int name, boolean isShow, int clickPosition) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.isShow = isShow;
        this.clickPosition = clickPosition;
    }
}
