package com.valvivio.video.mvp.event;

public class EventRefreshCoinNumber {

    private long coinNumber;

    public long getCoinNumber() {
        return coinNumber;
    }
}
