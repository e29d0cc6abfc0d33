package com.valvivio.video.bean.pay;

/**
 * The user's balances: ecoin (coins to spend), barley (received), cash (in fen) that may be cashed
 * out when cashstatus is 1, and limitcash the least amount per cash-out.
 */
public class MyAssetEntity {

    private long ecoin;
    private long barley;
    private long cash;
    private int cashstatus;
    private int limitcash;

    public long getEcoin() {
        return ecoin;
    }

    public long getBarley() {
        return barley;
    }

    public long getCash() {
        return cash;
    }

    public int getCashstatus() {
        return cashstatus;
    }

    public int getLimitcash() {
        return limitcash;
    }
}
