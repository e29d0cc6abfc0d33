package com.valvivio.video.bean.pay;

/**
 * The user's Alipay account and the amounts that may be cashed out, in total and today.
 */
public class AliPayPrepareEntity {

    private String ali_user;
    private String total_cashout;
    private String cashout_today_enable;

    public String getAli_user() {
        return ali_user;
    }

    public String getTotal_cashout() {
        return total_cashout;
    }

    public String getCashout_today_enable() {
        return cashout_today_enable;
    }
}
