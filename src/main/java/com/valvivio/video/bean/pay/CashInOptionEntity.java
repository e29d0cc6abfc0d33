package com.valvivio.video.bean.pay;

/**
 * A recharge amount: ecoin coins for rmb (in fen; in cents when platform is 17, PayPal);
 * pinned 4 marks the custom amount.
 */
public class CashInOptionEntity {

    private long ecoin;
    private double rmb;
    private int platform;
    private int pinned;
    private boolean checked;

    public long getEcoin() {
        return ecoin;
    }

    public double getRmb() {
        return rmb;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPinned() {
        return pinned;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
