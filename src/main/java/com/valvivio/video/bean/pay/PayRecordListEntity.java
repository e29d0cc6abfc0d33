package com.valvivio.video.bean.pay;

/**
 * One recharge, barley or cash-out record.
 */
public class PayRecordListEntity {

    private String orderId;
    private String commitTime;
    private String platformText;
    private long rmb;

    public String getOrderId() {
        return orderId;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getPlatformText() {
        return platformText;
    }

    public long getRmb() {
        return rmb;
    }
}
