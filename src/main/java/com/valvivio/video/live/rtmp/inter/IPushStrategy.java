package com.valvivio.video.live.rtmp.inter;

import android.view.View;

import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * 推流策略：金山云(kls)或腾讯(trtc)
 */
public interface IPushStrategy {

    /**
     * 创建推流器
     */
    void init();

    /**
     * 是否是金山云推流，金山云预览用GLSurfaceView，腾讯用TXCloudVideoView
     */
    boolean isKsy();

    void startCameraPreview(View previewView);

    void setPreviewResolution(int width, int height);

    void startPusher(String url);

    void stopPusher();

    void switchCamera();

    /**
     * 切换闪光灯
     */
    void turnOnFlashLight();

    void turnOnFlashLight(boolean on);

    /**
     * 切换静音
     */
    void setMute();

    void setMute(boolean mute);

    void setMirror(boolean mirror);

    void onResume();

    void onPause();

    void release();

    void setLivePushListener(IPushListener listener);

    /**
     * 美颜面板操作的接收者
     */
    IBeautyListener getIBeautyListener();

    /**
     * 声网连麦/PK时，把处理后的画面交给声网
     */
    void setmIVideoFrameConsumer(IVideoFrameConsumer consumer);

    /**
     * 腾讯连麦/PK时，把处理后的画面交给TRTC
     */
    void setTencentVideoFrameProvider(ITencentConsumeFrame consumeFrame);
}
