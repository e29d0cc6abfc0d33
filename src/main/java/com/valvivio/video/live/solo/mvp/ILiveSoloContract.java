package com.valvivio.video.live.solo.mvp;

import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;

/**
 * 直播间一对一视频(主播发起等待 / 观众申请)
 */
public interface ILiveSoloContract {

    interface ILiveSoloView {
        /**
         * 主播开始等待一对一
         */
        void onAnchorStartSolo();

        /**
         * 主播取消等待
         */
        void onAnchorCancelSolo();

        /**
         * 观众端倒计时更新
         */
        void onWatcherViewUpdate(int num);

        /**
         * 观众端是否可以申请一对一
         */
        void onWatcherEnableSolo(boolean enable);

        /**
         * 创建一对一的 presenter
         */
        void initPresenter();

        /**
         * 显示一对一视图
         */
        void showSoloView();

        /**
         * 隐藏一对一视图
         */
        void dismissSoloView();
    }

    interface ILiveSoloPresenter {
        void onWatcherWantSolo();

        void onAnchorSoloViewClick(int pkStatus);

        void onAnchorReceiveSolo(User user);

        void onAnchorPrepareSolo();

        void setSoloInfo(OneToOneEntity solo);

        void release();
    }
}
