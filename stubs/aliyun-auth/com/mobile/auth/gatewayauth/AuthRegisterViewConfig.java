/*
 * A plain stand-in for the Aliyun phone-number auth SDK's AuthRegisterViewConfig, written for this
 * app: a custom view to add to the SDK's login page, and where. Data only; the stand-in shows no
 * login page.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {

    private final View mView;
    private final int mRootViewId;

    private AuthRegisterViewConfig(Builder builder) {
        mView = builder.mView;
        mRootViewId = builder.mRootViewId;
    }

    public static class Builder {
        private View mView;
        private int mRootViewId;

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            mRootViewId = rootViewId;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
