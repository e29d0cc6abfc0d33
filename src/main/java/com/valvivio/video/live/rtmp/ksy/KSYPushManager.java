package com.valvivio.video.live.rtmp.ksy;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.StreamerConstants;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.BasePushManager;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * 金山云推流
 */
public class KSYPushManager extends BasePushManager {

    private static final String TAG = "KSYPushManager";

    private static KSYPushManager sInstance;

    private KSYStreamer mStreamer;
    /**
     * 字节美颜滤镜，同时把画面交给声网/腾讯
     */
    private ImgTexCustomFilter mImgTexCustomFilter;

    private KSYPushManager() {
        super(TAG);
    }

    public static synchronized KSYPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new KSYPushManager();
        }
        return sInstance;
    }

    @Override
    public boolean isKsy() {
        return true;
    }

    @Override
    protected boolean hasPusher() {
        return mStreamer != null;
    }

    @Override
    protected void createPusher(Context context) {
        mStreamer = new KSYStreamer(context);
        mImgTexCustomFilter = new ImgTexCustomFilter(context, mStreamer.getGLRender());
        mStreamer.getImgTexFilterMgt().addFilter(mImgTexCustomFilter);
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
    }

    @Override
    protected void startPreview(View previewView) {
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
    protected void startPush(String url) {
        mStreamer.setUrl(url);
        mStreamer.startStream();
    }

    @Override
    protected void stopPush() {
        mStreamer.stopStream();
    }

    @Override
    protected void switchPusherCamera() {
        mStreamer.switchCamera();
    }

    @Override
    protected boolean switchFlashLight(boolean on) {
        return mStreamer.toggleTorch(on);
    }

    @Override
    protected void mutePusher(boolean mute) {
        mStreamer.setMuteAudio(mute);
    }

    @Override
    protected void mirrorPusher(boolean mirror) {
        mStreamer.setFrontCameraMirror(mirror);
    }

    @Override
    protected void resumePusher() {
        mStreamer.onResume();
    }

    @Override
    protected void pausePusher() {
        mStreamer.onPause();
    }

    @Override
    protected void releasePusher() {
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
                onPushSuccess();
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
                    onEncodeError();
                    break;
                case StreamerConstants.KSY_STREAMER_ERROR_DNS_PARSE_FAILED:
                case StreamerConstants.KSY_STREAMER_ERROR_CONNECT_FAILED:
                case StreamerConstants.KSY_STREAMER_ERROR_PUBLISH_FAILED:
                case StreamerConstants.KSY_STREAMER_ERROR_CONNECT_BREAKED:
                case StreamerConstants.KSY_STREAMER_ERROR_AV_ASYNC:
                    onPushDisconnect();
                    break;
                default:
                    break;
            }
        }
    };
}
