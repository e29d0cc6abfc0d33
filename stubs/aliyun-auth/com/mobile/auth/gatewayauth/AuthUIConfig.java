/*
 * A plain stand-in for the Aliyun phone-number auth SDK's AuthUIConfig, written for this app: the
 * look of the SDK's login page (colours, texts, images, sizes). The builder keeps what the app
 * sets; the stand-in shows no login page, so nothing reads it back.
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {

    private final Builder mSettings;

    private AuthUIConfig(Builder settings) {
        mSettings = settings;
    }

    public static class Builder {
        private int mStatusBarColor;
        private boolean mLightColor;
        private int mNavColor;
        private String mNavText;
        private String mNavReturnImgPath;
        private int mNavTextSize;
        private int mNavTextColor;
        private String mLogoImgPath;
        private int mLogoWidth;
        private int mLogoHeight;
        private String mLogBtnText;
        private String mLogBtnBackgroundPath;
        private int mLogBtnTextSize;
        private boolean mSwitchAccHidden;
        private String mSwitchAccText;
        private int mSwitchAccTextSize;
        private int mSwitchAccTextColor;
        private int mSloganTextSize;
        private int mSloganOffsetY;
        private boolean mPrivacyState;

        public Builder setStatusBarColor(int color) {
            mStatusBarColor = color;
            return this;
        }

        public Builder setLightColor(boolean lightColor) {
            mLightColor = lightColor;
            return this;
        }

        public Builder setNavColor(int color) {
            mNavColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            mNavText = text;
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            mNavReturnImgPath = path;
            return this;
        }

        public Builder setNavTextSize(int size) {
            mNavTextSize = size;
            return this;
        }

        public Builder setNavTextColor(int color) {
            mNavTextColor = color;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            mLogoImgPath = path;
            return this;
        }

        public Builder setLogoWidth(int width) {
            mLogoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            mLogoHeight = height;
            return this;
        }

        public Builder setLogBtnText(String text) {
            mLogBtnText = text;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            mLogBtnBackgroundPath = path;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            mLogBtnTextSize = size;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            mSwitchAccHidden = hidden;
            return this;
        }

        public Builder setSwitchAccText(String text) {
            mSwitchAccText = text;
            return this;
        }

        public Builder setSwitchAccTextSize(int size) {
            mSwitchAccTextSize = size;
            return this;
        }

        public Builder setSwitchAccTextColor(int color) {
            mSwitchAccTextColor = color;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            mSloganTextSize = size;
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            mSloganOffsetY = offsetY;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            mPrivacyState = checked;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
