package com.valvivio.video.bean.phone;

/**
 * The SMS code is right; registered is 1 when the phone number already has an account.
 */
public class VerifyCodeEntity {

    private int registered;

    public int getRegistered() {
        return registered;
    }
}
