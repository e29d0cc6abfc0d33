package com.valvivio.video.bean.video;

/** 直播间礼物周榜 */
public class GiftWeeklyEntity {
    private int type; // 1 周星, 2 豪华
    private String giftIcon;
    private boolean display;
    private int currentRank;
    private int rankScore;
    private int compareFirst;
    private int comparePrev;
    private int compareNext;

    public int getType() {
        return type;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public boolean isDisplay() {
        return display;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getRankScore() {
        return rankScore;
    }

    public int getCompareFirst() {
        return compareFirst;
    }

    public int getComparePrev() {
        return comparePrev;
    }

    public int getCompareNext() {
        return compareNext;
    }
}
