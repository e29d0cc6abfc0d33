package com.valvivio.video.live;

import android.app.Activity;

import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.video2.VideoEntity2;

/**
 * 直播间的守护信息：守护选项、主播昵称与头像、当前选中的守护档位。
 * 守护面板由GuardFansDialog显示
 */
public class LiveGuardManager {

    private Activity mActivity;
    private VideoEntity2 mCurrentVideo;
    private final boolean mIsAnchor;

    private GuardOptionsEntity mGuardOptions;
    private String mAuthorNickName;
    private String mAuthorHeader;
    private int mCurrentIndex;

    public LiveGuardManager(Activity activity, VideoEntity2 currentVideo, boolean isAnchor) {
        mActivity = activity;
        mCurrentVideo = currentVideo;
        mIsAnchor = isAnchor;
    }

    public void setGuardOptions(GuardOptionsEntity guardOptions) {
        mGuardOptions = guardOptions;
    }

    public void setAuthorNickName(String authorNickName) {
        mAuthorNickName = authorNickName;
    }

    public void setAuthorHeader(String authorHeader) {
        mAuthorHeader = authorHeader;
    }

    /**
     * 选中的守护档位
     */
    public void setmCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    /**
     * 守护面板由GuardFansDialog显示并自行关闭，这里没有要隐藏的界面
     */
    public void hideViewDialog() {
    }

    /**
     * 离开直播间
     */
    public void dismiss() {
        mGuardOptions = null;
        mCurrentVideo = null;
        mActivity = null;
    }
}
