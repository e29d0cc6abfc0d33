package com.valvivio.video.bean.video;

import java.io.Serializable;

/** 开播前的设置, 由开播准备页传给 RecorderActivity */
public class LivePrepareConfig implements Serializable {
    private String vid;
    private String liveTitle;
    private String liveUrl;
    private String liveShareUrl;
    private String payMoney;
    private String extra;
    private String customThumbPath;
    private String chatImUsername;
    private String activityId;
    private String noticeId;
    private String topicTitle;
    private long topicId;
    private String bestIP;
    private int videoLimitType; // 0 公开, 7 收费
    private int shareType;
    private boolean audioOnly;
    private boolean useFrontCamera;
    private boolean showLocation;
    private boolean sendMessage;
    private boolean continueRecord;
    private boolean useBestIP;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveShareUrl() {
        return liveShareUrl;
    }

    public void setLiveShareUrl(String liveShareUrl) {
        this.liveShareUrl = liveShareUrl;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getExtra() {
        return extra;
    }

    public String getCustomThumbPath() {
        return customThumbPath;
    }

    public String getChatImUsername() {
        return chatImUsername;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setBestIP(String bestIP) {
        this.bestIP = bestIP;
    }

    public int getVideoLimitType() {
        return videoLimitType;
    }

    public void setVideoLimitType(int videoLimitType) {
        this.videoLimitType = videoLimitType;
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public boolean isContinueRecord() {
        return continueRecord;
    }

    public void setIsContinueRecord(boolean continueRecord) {
        this.continueRecord = continueRecord;
    }

    public void setIsUseBestIP(boolean useBestIP) {
        this.useBestIP = useBestIP;
    }
}
