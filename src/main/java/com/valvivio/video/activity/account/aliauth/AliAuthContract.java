package com.valvivio.video.activity.account.aliauth;

/**
 * 阿里一键登录的 MVP 约定：登录页实现 IAuthView，AliAuthPresenter 实现 IAuthPresenter。
 */
public interface AliAuthContract {

    interface IAuthView {
        void showProgress();

        void dismissProgress();

        /**
         * 一键登录取号或校验失败
         */
        void onAuthFailed();

        /**
         * 当前网络环境不支持一键登录时，切换到手机号密码登录
         */
        void changeLoginMode();

        void setPhoneNumber(String phone);
    }

    interface IAuthPresenter {
        void initAuth();

        void startAuth(String number);

        void onRelease();
    }
}
