/*
 * A plain stand-in for Tencent TRTC's TRTCCloud, written for this app. It keeps the listener and
 * the settings the app's RTC manager gives it (room, role, local audio/video, remote views, CDN
 * publishing, mixing). It cannot reach Tencent's cloud: enterRoom() answers, on the main thread,
 * as the SDK does when the room cannot be entered (onError and onEnterRoom with
 * ERR_ROOM_ENTER_FAIL). No audio or video is captured, sent or received.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {

    /** The room could not be entered. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;

    private static TRTCCloud sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mCustomVideoCapture;
    private boolean mLocalAudio;
    private boolean mLocalAudioMuted;
    private boolean mLocalVideoMuted;
    private boolean mRemoteAudioMuted;
    private boolean mRemoteVideoMuted;
    private TXCloudVideoView mLocalPreview;
    private TRTCCloudDef.TRTCPublishCDNParam mCDNParam;
    private TRTCCloudDef.TRTCTranscodingConfig mTranscodingConfig;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mListener = null;
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        mParams = params;
        mMainHandler.post(() -> {
            TRTCCloudListener listener = mListener;
            if (listener != null && mParams == params) {
                listener.onError(ERR_ROOM_ENTER_FAIL, "enter room failed", null);
                listener.onEnterRoom(ERR_ROOM_ENTER_FAIL);
            }
        });
    }

    public void exitRoom() {
        mParams = null;
        mRemoteViews.clear();
        mCDNParam = null;
        mTranscodingConfig = null;
    }

    public void switchRole(int role) {
        if (mParams != null) {
            mParams.role = role;
        }
    }

    public void enableCustomVideoCapture(boolean enable) {
        mCustomVideoCapture = enable;
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mLocalPreview = view;
    }

    public void stopLocalPreview() {
        mLocalPreview = null;
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        mLocalVideoMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        mRemoteAudioMuted = mute;
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        mRemoteVideoMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        mCDNParam = param;
    }

    public void stopPublishCDNStream() {
        mCDNParam = null;
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        mTranscodingConfig = config;
    }
}
