package com.valvivio.video.live.solo.agora;

import android.view.View;

/**
 * 一个用户的视频画面及其状态
 */
public class VideoStatusData {

    public long mUid;

    public View mView;

    public int mStatus;

    public int mVolume;

    public VideoStatusData(long uid, View view, int status, int volume) {
        this.mUid = uid;
        this.mView = view;
        this.mStatus = status;
        this.mVolume = volume;
    }

    @Override
    public String toString() {
        return "VideoStatusData{uid=" + (mUid & 0xFFFFFFFFL) + ", view=" + mView + ", status=" + mStatus + ", volume=" + mVolume + "}";
    }
}
