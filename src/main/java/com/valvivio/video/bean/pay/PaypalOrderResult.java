package com.valvivio.video.bean.pay;

/**
 * A PayPal order: the Braintree client token and the server's order id.
 */
public class PaypalOrderResult {

    private String token;
    private String orderId;

    public String getToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }
}
