package com.valvivio.video.bean.pay;

/**
 * The sum of the records: totalEcoin in coins, total in fen.
 */
public class PayRecordTotalBean {

    private long totalEcoin;
    private long total;

    public long getTotalEcoin() {
        return totalEcoin;
    }

    public long getTotal() {
        return total;
    }
}
