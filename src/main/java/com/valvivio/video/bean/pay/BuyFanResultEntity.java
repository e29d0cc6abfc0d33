package com.valvivio.video.bean.pay;

/**
 * The coins left after joining a fans group.
 */
public class BuyFanResultEntity {

    private long balance;

    public long getBalance() {
        return balance;
    }
}
