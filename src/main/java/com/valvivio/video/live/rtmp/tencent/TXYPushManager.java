package com.valvivio.video.live.rtmp.tencent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.BasePushManager;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * 腾讯云推流
 */
public class TXYPushManager extends BasePushManager {

    private static final String TAG = "TXYPushManager";

    private static TXYPushManager sInstance;

    private TXLivePusher mLivePusher;
    /**
     * 字节美颜处理，同时把画面交给声网/腾讯
     */
    private TikTokBeauty mTikTokBeauty;

    private TXYPushManager() {
        super(TAG);
    }

    public static synchronized TXYPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new TXYPushManager();
        }
        return sInstance;
    }

    @Override
    public boolean isKsy() {
        return false;
    }

    @Override
    protected boolean hasPusher() {
        return mLivePusher != null;
    }

    @Override
    protected void createPusher(Context context) {
        mLivePusher = new TXLivePusher(context);
        mTikTokBeauty = new TikTokBeauty(context);
        mLivePusher.setVideoProcessListener(mTikTokBeauty);
        mLivePusher.setPushListener(mPushEventListener);
    }

    @Override
    protected void startPreview(View previewView) {
        if (previewView instanceof TXCloudVideoView) {
            mLivePusher.startCameraPreview((TXCloudVideoView) previewView);
        }
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        // 腾讯的预览由TXCloudVideoView自适应
    }

    @Override
    protected void startPush(String url) {
        int ret = mLivePusher.startPusher(url);
        if (ret != 0) {
            Logger.e(TAG, "startPusher failed " + ret);
        }
    }

    @Override
    protected void stopPush() {
        mLivePusher.stopPusher();
    }

    @Override
    protected void switchPusherCamera() {
        mLivePusher.switchCamera();
    }

    @Override
    protected boolean switchFlashLight(boolean on) {
        return mLivePusher.turnOnFlashLight(on);
    }

    @Override
    protected void mutePusher(boolean mute) {
        mLivePusher.setMute(mute);
    }

    @Override
    protected void mirrorPusher(boolean mirror) {
        mLivePusher.setMirror(mirror);
    }

    @Override
    protected void resumePusher() {
        mLivePusher.resumePusher();
    }

    @Override
    protected void pausePusher() {
        mLivePusher.pausePusher();
    }

    @Override
    protected void releasePusher() {
        if (mLivePusher != null) {
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
            mLivePusher.setPushListener(null);
            mLivePusher.setVideoProcessListener(null);
            mLivePusher = null;
        }
        mTikTokBeauty = null;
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
                onPushSuccess();
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                Logger.e(TAG, "onPushEvent disconnect");
                onPushDisconnect();
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                onEncodeError();
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };
}
