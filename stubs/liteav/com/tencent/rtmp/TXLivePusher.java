/*
 * A plain stand-in for Tencent LiteAV's TXLivePusher, written for this app: the VideoCustomProcessListener
 * interface the app's beauty processors implement (a texture in, the processed texture out), and
 * the pusher calls the app's push manager makes (preview view, url, mute, torch, mirror, camera,
 * listeners). It captures, encodes and sends nothing: it reports what a working device with no
 * camera and no picture reports, the push begun (PUSH_EVT_PUSH_BEGIN to the push listener, on the
 * main thread) once pushing starts.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener mPushListener;
    private VideoCustomProcessListener mVideoProcessListener;
    private TXCloudVideoView mPreviewView;
    private String mUrl;
    private boolean mPushing;
    private boolean mFrontCamera = true;
    private boolean mMute;
    private boolean mMirror;
    private boolean mTorchOn;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        mPushListener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        mVideoProcessListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreviewView = null;
    }

    /** Returns 0 when the push was started, -5 when the url is empty. */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -5;
        }
        mUrl = url;
        mPushing = true;
        mMainHandler.post(() -> {
            ITXLivePushListener listener = mPushListener;
            if (mPushing && listener != null) {
                listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        if (mFrontCamera) {
            mTorchOn = false;
        }
    }

    /** The torch can only be lit on the back camera. */
    public boolean turnOnFlashLight(boolean enable) {
        if (enable && mFrontCamera) {
            return false;
        }
        mTorchOn = enable;
        return true;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }
}
