package com.valvivio.video.live.solo.agora;

/**
 * 声网引擎的当前配置
 */
public class EngineConfig {

    public int mClientRole;

    public int mVideoProfile;

    public long mUid;

    public String mChannel;

    /**
     * 离开频道后清除频道
     */
    public void reset() {
        mChannel = null;
    }

    public EngineConfig() {
    }
}
