/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's KSYStreamer, written for this app.
 * It holds the GLRender and the texture filter chain the app's beauty code reaches through it,
 * and the settings the app's push manager gives it (preview view and size, url, mute, torch,
 * mirror, camera facing, listeners). It captures, encodes and sends nothing: it reports what a
 * working device with no camera and no picture reports, a stream opened (the info listener's
 * KSY_STREAMER_OPEN_STREAM_SUCCESS, on the main thread) once streaming starts.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final GLRender mGLRender = new GLRender();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private GLSurfaceView mDisplayPreview;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private String mUrl;
    private boolean mStreaming;
    private boolean mPreviewing;
    private boolean mFrontCamera = true;
    private boolean mAudioMuted;
    private boolean mTorchOn;
    private boolean mFrontCameraMirror;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    public KSYStreamer(Context context) {
    }

    public GLRender getGLRender() {
        return mGLRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mImgTexFilterMgt;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        mDisplayPreview = view;
    }

    public void setPreviewResolution(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void startCameraPreview() {
        mPreviewing = true;
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public boolean startStream() {
        if (mStreaming) {
            return false;
        }
        mStreaming = true;
        mMainHandler.post(() -> {
            OnInfoListener listener = mOnInfoListener;
            if (mStreaming && listener != null) {
                listener.onInfo(StreamerConstants.KSY_STREAMER_OPEN_STREAM_SUCCESS, 0, 0);
            }
        });
        return true;
    }

    public boolean stopStream() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        return true;
    }

    public boolean isStreaming() {
        return mStreaming;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        // The torch belongs to the back camera.
        if (mFrontCamera) {
            mTorchOn = false;
        }
    }

    /** The torch can only be lit on the back camera. */
    public boolean toggleTorch(boolean open) {
        if (open && mFrontCamera) {
            return false;
        }
        mTorchOn = open;
        return true;
    }

    public void setMuteAudio(boolean mute) {
        mAudioMuted = mute;
    }

    public boolean isAudioMuted() {
        return mAudioMuted;
    }

    public void setFrontCameraMirror(boolean mirror) {
        mFrontCameraMirror = mirror;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        mStreaming = false;
        mPreviewing = false;
        mDisplayPreview = null;
        mOnInfoListener = null;
        mOnErrorListener = null;
    }
}
