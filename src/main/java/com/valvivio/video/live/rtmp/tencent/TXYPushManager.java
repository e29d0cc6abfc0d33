package com.valvivio.video.live.rtmp.tencent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.live.rtmp.inter.IPushListener;
import com.valvivio.video.live.rtmp.inter.IPushStrategy;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * 腾讯云推流
 */
public class TXYPushManager implements IPushStrategy {

    private static final String TAG = "TXYPushManager";

    private static TXYPushManager sInstance;

    private TXLivePusher mLivePusher;
    /**
     * 字节美颜处理，同时把画面交给声网/腾讯
     */
    private TikTokBeauty mTikTokBeauty;
    private IPushListener mPushListener;

    private boolean mIsMute;
    private boolean mIsFlashOn;

    private TXYPushManager() {
    }

    public static synchronized TXYPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new TXYPushManager();
        }
        return sInstance;
    }

    @Override
    public void init() {
        if (mLivePusher != null) {
            return;
        }
        Context context = YZBApplication.getApp();
        mLivePusher = new TXLivePusher(context);
        mTikTokBeauty = new TikTokBeauty(context);
        mLivePusher.setVideoProcessListener(mTikTokBeauty);
        mLivePusher.setPushListener(mPushEventListener);
        mIsMute = false;
        mIsFlashOn = false;
    }

    @Override
    public boolean isKsy() {
        return false;
    }

    @Override
    public void startCameraPreview(View previewView) {
        if (mLivePusher == null) {
            return;
        }
        if (previewView instanceof TXCloudVideoView) {
            mLivePusher.startCameraPreview((TXCloudVideoView) previewView);
        }
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        // 腾讯的预览由TXCloudVideoView自适应
    }

    @Override
    public void startPusher(String url) {
        if (mLivePusher == null) {
            return;
        }
        Logger.e(TAG, "startPusher " + url);
        int ret = mLivePusher.startPusher(url);
        if (ret != 0) {
            Logger.e(TAG, "startPusher failed " + ret);
        }
    }

    @Override
    public void stopPusher() {
        if (mLivePusher == null) {
            return;
        }
        mLivePusher.stopPusher();
    }

    @Override
    public void switchCamera() {
        if (mLivePusher == null) {
            return;
        }
        mLivePusher.switchCamera();
        mIsFlashOn = false;
    }

    @Override
    public void turnOnFlashLight() {
        turnOnFlashLight(!mIsFlashOn);
    }

    @Override
    public void turnOnFlashLight(boolean on) {
        if (mLivePusher == null) {
            return;
        }
        if (mLivePusher.turnOnFlashLight(on)) {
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
        if (mLivePusher != null) {
            mLivePusher.setMute(mute);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (mLivePusher != null) {
            mLivePusher.setMirror(mirror);
        }
    }

    @Override
    public void onResume() {
        if (mLivePusher != null) {
            mLivePusher.resumePusher();
        }
    }

    @Override
    public void onPause() {
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void release() {
        if (mLivePusher != null) {
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
            mLivePusher.setPushListener(null);
            mLivePusher.setVideoProcessListener(null);
            mLivePusher = null;
        }
        mTikTokBeauty = null;
        mPushListener = null;
    }

    @Override
    public void setLivePushListener(IPushListener listener) {
        mPushListener = listener;
    }

    @Override
    public IBeautyListener getIBeautyListener() {
        return mTikTokBeauty == null ? null : mTikTokBeauty.iBeautyListener;
    }

    @Override
    public void setmIVideoFrameConsumer(IVideoFrameConsumer consumer) {
        if (mTikTokBeauty != null) {
            mTikTokBeauty.setmIVideoFrameConsumer(consumer);
        }
    }

    @Override
    public void setTencentVideoFrameProvider(ITencentConsumeFrame consumeFrame) {
        if (mTikTokBeauty != null) {
            mTikTokBeauty.setTencentVideoFrameProvider(consumeFrame);
        }
    }

    private ITXLivePushListener mPushEventListener = new ITXLivePushListener() {
        @Override
        public void onPushEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                if (mPushListener != null) {
                    mPushListener.pushSuccess();
                }
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                Logger.e(TAG, "onPushEvent disconnect");
                if (mLivePusher != null) {
                    mLivePusher.stopPusher();
                }
                if (mPushListener != null) {
                    mPushListener.pushDisconnect();
                }
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                if (mPushListener != null) {
                    mPushListener.encodeError();
                }
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };
}
