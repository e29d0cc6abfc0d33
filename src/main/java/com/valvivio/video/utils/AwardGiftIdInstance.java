package com.valvivio.video.utils;

/**
 * 首充奖励中选中的礼物 id（未选中时为 -1）
 */
public class AwardGiftIdInstance {

    private static final AwardGiftIdInstance INSTANCE = new AwardGiftIdInstance();

    private int giftId = -1;

    private AwardGiftIdInstance() {
    }

    public static AwardGiftIdInstance getInstance() {
        return INSTANCE;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
