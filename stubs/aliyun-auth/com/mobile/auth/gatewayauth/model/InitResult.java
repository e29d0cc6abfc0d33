/*
 * A plain stand-in for the Aliyun phone-number auth SDK's InitResult, written for this app: the
 * outcome of the environment check (can this device try carrier one-tap login). Data only.
 */
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private final boolean mCan4GAuth;

    public InitResult(boolean can4GAuth) {
        mCan4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return mCan4GAuth;
    }
}
