package com.valvivio.video.bean.video2;

/** 开播请求的参数 */
public class LiveParams {
    private String vid;
    private String title;
    private String quality;
    private String gps; // "1" 显示位置
    private int permission;
    private int price;
    private int activityId;
    private int noticeId;
    private boolean liveChange; // 是否是修改权限或价格后重新开播
    private boolean sendMessage;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public boolean isSwitch() {
        return liveChange;
    }

    public void setSwitch(boolean liveChange) {
        this.liveChange = liveChange;
    }
}
