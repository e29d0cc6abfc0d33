package com.valvivio.video.bean.video;

/** 直播间座位 */
public class SeatInfoEntity {
    private SingleSeatInfoEntity level1;
    private SingleSeatInfoEntity level2;
    private SingleSeatInfoEntity level3;

    public SingleSeatInfoEntity getLevel1() {
        return level1;
    }

    public SingleSeatInfoEntity getLevel2() {
        return level2;
    }

    public SingleSeatInfoEntity getLevel3() {
        return level3;
    }
}
