package com.valvivio.video.bean.third_cash_out;

/**
 * What may be cashed out now (availableAmount, in fen) of totalAmount; when not available,
 * unavailableReason tells why.
 */
public class CashOutEntity {

    private long totalAmount;
    private long availableAmount;
    private boolean available;
    private String unavailableReason;

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getAvailableAmount() {
        return availableAmount;
    }

    public boolean getAvailable() {
        return available;
    }

    public String getUnavailableReason() {
        return unavailableReason;
    }
}
