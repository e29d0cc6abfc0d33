package com.valvivio.video.bean.pay;

/**
 * One recharge, barley or cash-out record.
 */
public class PayRecordListEntity {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
