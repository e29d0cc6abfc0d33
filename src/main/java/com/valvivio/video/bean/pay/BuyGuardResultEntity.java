package com.valvivio.video.bean.pay;

/**
 * The balances left after buying a guard.
 */
public class BuyGuardResultEntity {

    private long ecoin;
    private long barley;

    public long getEcoin() {
        return ecoin;
    }

    public long getBarley() {
        return barley;
    }
}
