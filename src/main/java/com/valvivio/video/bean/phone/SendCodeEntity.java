package com.valvivio.video.bean.phone;

/**
 * The SMS code was sent: sms_id names it when verifying; registered is 1 when the phone number
 * already has an account.
 */
public class SendCodeEntity {

    private int sms_id;
    private int registered;

    public int getSms_id() {
        return sms_id;
    }

    public int getRegistered() {
        return registered;
    }
}
