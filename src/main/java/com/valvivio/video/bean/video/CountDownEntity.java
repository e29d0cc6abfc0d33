package com.valvivio.video.bean.video;

/** 直播间倒计时领礼物 */
public class CountDownEntity {
    private String giftName;
    private String explain;
    private int countTime;
    private boolean sendAble;

    public String getGiftName() {
        return giftName;
    }

    public String getExplain() {
        return explain;
    }

    public int getCountTime() {
        return countTime;
    }

    public boolean isSendAble() {
        return sendAble;
    }
}
