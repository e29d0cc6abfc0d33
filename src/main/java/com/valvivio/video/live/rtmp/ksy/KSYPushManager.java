package com.valvivio.video.live.rtmp.ksy;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.StreamerConstants;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.live.rtmp.inter.IPushListener;
import com.valvivio.video.live.rtmp.inter.IPushStrategy;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * 金山云推流
 */
public class KSYPushManager implements IPushStrategy {

    private static final String TAG = "KSYPushManager";

    private static KSYPushManager sInstance;

    private KSYStreamer mStreamer;
    /**
     * 字节美颜滤镜，同时把画面交给声网/腾讯
     */
    private ImgTexCustomFilter mImgTexCustomFilter;
    private IPushListener mPushListener;

    private boolean mIsMute;
    private boolean mIsFlashOn;

    private KSYPushManager() {
    }

    public static synchronized KSYPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new KSYPushManager();
        }
        return sInstance;
    }

    @Override
    public void init() {
        if (mStreamer != null) {
            return;
        }
        Context context = YZBApplication.getApp();
        mStreamer = new KSYStreamer(context);
        mImgTexCustomFilter = new ImgTexCustomFilter(context, mStreamer.getGLRender());
        mStreamer.getImgTexFilterMgt().addFilter(mImgTexCustomFilter);
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mIsMute = false;
        mIsFlashOn = false;
    }

    @Override
    public boolean isKsy() {
        return true;
    }

    @Override
    public void startCameraPreview(View previewView) {
        if (mStreamer == null) {
            return;
        }
        if (previewView instanceof GLSurfaceView) {
            mStreamer.setDisplayPreview((GLSurfaceView) previewView);
        }
        mStreamer.startCameraPreview();
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        if (mStreamer == null || width <= 0 || height <= 0) {
            return;
        }
        mStreamer.setPreviewResolution(width, height);
    }

    @Override
    public void startPusher(String url) {
        if (mStreamer == null) {
            return;
        }
        Logger.e(TAG, "startPusher " + url);
        mStreamer.setUrl(url);
        mStreamer.startStream();
    }

    @Override
    public void stopPusher() {
        if (mStreamer == null) {
            return;
        }
        mStreamer.stopStream();
    }

    @Override
    public void switchCamera() {
        if (mStreamer == null) {
            return;
        }
        mStreamer.switchCamera();
        // 切到前置摄像头时闪光灯会关闭
        mIsFlashOn = false;
    }

    @Override
    public void turnOnFlashLight() {
        turnOnFlashLight(!mIsFlashOn);
    }

    @Override
    public void turnOnFlashLight(boolean on) {
        if (mStreamer == null) {
            return;
        }
        if (mStreamer.toggleTorch(on)) {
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
        if (mStreamer != null) {
            mStreamer.setMuteAudio(mute);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (mStreamer != null) {
            mStreamer.setFrontCameraMirror(mirror);
        }
    }

    @Override
    public void onResume() {
        if (mStreamer != null) {
            mStreamer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mStreamer != null) {
            mStreamer.onPause();
        }
    }

    @Override
    public void release() {
        if (mStreamer != null) {
            mStreamer.stopStream();
            mStreamer.stopCameraPreview();
            mStreamer.release();
            mStreamer = null;
        }
        if (mImgTexCustomFilter != null) {
            mImgTexCustomFilter.release();
            mImgTexCustomFilter = null;
        }
        mPushListener = null;
    }

    @Override
    public void setLivePushListener(IPushListener listener) {
        mPushListener = listener;
    }

    @Override
    public IBeautyListener getIBeautyListener() {
        return mImgTexCustomFilter == null ? null : mImgTexCustomFilter.iBeautyListener;
    }

    @Override
    public void setmIVideoFrameConsumer(IVideoFrameConsumer consumer) {
        if (mImgTexCustomFilter != null) {
            mImgTexCustomFilter.mIVideoFrameConsumer = consumer;
        }
    }

    @Override
    public void setTencentVideoFrameProvider(ITencentConsumeFrame consumeFrame) {
        if (mImgTexCustomFilter != null) {
            mImgTexCustomFilter.iTencentConsumeFrame = consumeFrame;
        }
    }

    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            if (what == StreamerConstants.KSY_STREAMER_OPEN_STREAM_SUCCESS) {
                if (mPushListener != null) {
                    mPushListener.pushSuccess();
                }
            }
        }
    };

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            Logger.e(TAG, "onError " + what + " " + msg1 + " " + msg2);
            switch (what) {
                case StreamerConstants.KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED:
                case StreamerConstants.KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN:
                    if (mPushListener != null) {
                        mPushListener.encodeError();
                    }
                    break;
                case StreamerConstants.KSY_STREAMER_ERROR_DNS_PARSE_FAILED:
                case StreamerConstants.KSY_STREAMER_ERROR_CONNECT_FAILED:
                case StreamerConstants.KSY_STREAMER_ERROR_PUBLISH_FAILED:
                case StreamerConstants.KSY_STREAMER_ERROR_CONNECT_BREAKED:
                case StreamerConstants.KSY_STREAMER_ERROR_AV_ASYNC:
                    // 断开后先停止，由外部重新推流
                    if (mStreamer != null) {
                        mStreamer.stopStream();
                    }
                    if (mPushListener != null) {
                        mPushListener.pushDisconnect();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
