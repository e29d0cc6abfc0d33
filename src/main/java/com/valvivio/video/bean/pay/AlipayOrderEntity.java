package com.valvivio.video.bean.pay;

/**
 * An Alipay order: order is the signed order string handed to the Alipay SDK.
 */
public class AlipayOrderEntity {

    private String order;

    public String getOrder() {
        return order;
    }
}
