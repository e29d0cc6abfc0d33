package com.valvivio.video.live.rtmp.inter;

/**
 * 推流状态回调
 */
public interface IPushListener {

    /**
     * 推流成功
     */
    void pushSuccess();

    /**
     * 推流断开
     */
    void pushDisconnect();

    /**
     * 编码(录音)出错
     */
    void encodeError();
}
