package com.valvivio.video.home.contract;

/**
 * 首页：开播/一对一准备、主播等待一对一、IM 连接
 */
public interface IHomeContract {

    interface IHomeView {

        /**
         * 创建首页的 Presenter
         */
        void createPresenter();

        /**
         * 主播开始等待一对一
         */
        void onAnchorCalled();

        /**
         * 主播停止等待一对一
         */
        void onAnchorStopWait();

        void onLoadingDialog(boolean isShow);

        /**
         * 权限齐全，隐藏开播提示
         */
        void onInvisibleTip();
    }

    interface IHomePresenter {

        void initWebSocket();

        /**
         * 检查权限和实名后准备开播或一对一
         */
        void prepareLiveOrChat(int type);

        /**
         * 主播以 price 开始等待一对一
         */
        void startAnchorCall(int price);

        void stopAuthorWait();

        void release();
    }
}
