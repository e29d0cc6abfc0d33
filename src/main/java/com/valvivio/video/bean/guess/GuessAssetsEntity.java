package com.valvivio.video.bean.guess;

/**
 * The user's beans for guessing: totalAmount held, peaNumber already put on this PK.
 */
public class GuessAssetsEntity {

    private long totalAmount;
    private long peaNumber;

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getPeaNumber() {
        return peaNumber;
    }
}
