package com.valvivio.video.live.rtmp;

import android.content.Context;
import android.view.View;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.rtmp.inter.IPushListener;
import com.valvivio.video.live.rtmp.inter.IPushStrategy;
import com.valvivio.video.utils.Logger;

/**
 * 推流的共同部分：推流器未创建时不做任何事，静音和闪光灯的状态，推流状态回调。
 * 金山云(KSYPushManager)和腾讯云(TXYPushManager)只接各自的推流器。
 */
public abstract class BasePushManager implements IPushStrategy {

    private final String mTag;

    private IPushListener mPushListener;

    private boolean mIsMute;
    private boolean mIsFlashOn;

    protected BasePushManager(String tag) {
        mTag = tag;
    }

    /**
     * 推流器是否已创建
     */
    protected abstract boolean hasPusher();

    /**
     * 创建推流器和美颜处理
     */
    protected abstract void createPusher(Context context);

    protected abstract void startPreview(View previewView);

    protected abstract void startPush(String url);

    protected abstract void stopPush();

    protected abstract void switchPusherCamera();

    /**
     * @return 闪光灯是否切换成功
     */
    protected abstract boolean switchFlashLight(boolean on);

    protected abstract void mutePusher(boolean mute);

    protected abstract void mirrorPusher(boolean mirror);

    protected abstract void resumePusher();

    protected abstract void pausePusher();

    /**
     * 停止并释放推流器和美颜处理
     */
    protected abstract void releasePusher();

    @Override
    public void init() {
        if (hasPusher()) {
            return;
        }
        createPusher(YZBApplication.getApp());
        mIsMute = false;
        mIsFlashOn = false;
    }

    @Override
    public void startCameraPreview(View previewView) {
        if (hasPusher()) {
            startPreview(previewView);
        }
    }

    @Override
    public void startPusher(String url) {
        if (!hasPusher()) {
            return;
        }
        Logger.e(mTag, "startPusher " + url);
        startPush(url);
    }

    @Override
    public void stopPusher() {
        if (hasPusher()) {
            stopPush();
        }
    }

    @Override
    public void switchCamera() {
        if (!hasPusher()) {
            return;
        }
        switchPusherCamera();
        // 切到前置摄像头时闪光灯会关闭
        mIsFlashOn = false;
    }

    @Override
    public void turnOnFlashLight() {
        turnOnFlashLight(!mIsFlashOn);
    }

    @Override
    public void turnOnFlashLight(boolean on) {
        if (hasPusher() && switchFlashLight(on)) {
            mIsFlashOn = on;
        }
    }

    @Override
    public void setMute() {
        setMute(!mIsMute);
    }

    @Override
    public void setMute(boolean mute) {
        mIsMute = mute;
        if (hasPusher()) {
            mutePusher(mute);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (hasPusher()) {
            mirrorPusher(mirror);
        }
    }

    @Override
    public void onResume() {
        if (hasPusher()) {
            resumePusher();
        }
    }

    @Override
    public void onPause() {
        if (hasPusher()) {
            pausePusher();
        }
    }

    @Override
    public void release() {
        releasePusher();
        mPushListener = null;
    }

    @Override
    public void setLivePushListener(IPushListener listener) {
        mPushListener = listener;
    }

    protected void onPushSuccess() {
        if (mPushListener != null) {
            mPushListener.pushSuccess();
        }
    }

    /**
     * 断开后先停止，由外部重新推流
     */
    protected void onPushDisconnect() {
        stopPusher();
        if (mPushListener != null) {
            mPushListener.pushDisconnect();
        }
    }

    protected void onEncodeError() {
        if (mPushListener != null) {
            mPushListener.encodeError();
        }
    }
}
