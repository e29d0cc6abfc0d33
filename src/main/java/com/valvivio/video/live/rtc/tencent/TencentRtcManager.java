package com.valvivio.video.live.rtc.tencent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.live.rtc.RtcEventHandler;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.live.LiveTranscoding;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 腾讯TRTC。房间号由setRoomId给出，joinChannel的第一个参数是服务端签发的userSig，
 * 用户id是当前用户的number。画面由推流端的美颜处理通过sendTencentFrame送入(自定义采集)，
 * 旁路推流和混流使用服务端下发的tencent_app_id、tencent_biz_id
 */
public class TencentRtcManager extends BaseRtcManager {

    private static final String TAG = "TencentRtcManager";

    /**
     * 与声网的连接失败状态一致
     */
    private static final int CONNECTION_STATE_FAILED = 5;

    /**
     * 混流画布
     */
    private static final int MIX_WIDTH = 540;
    private static final int MIX_HEIGHT = 960;

    private TRTCCloud mTRTCCloud;
    private final Preferences mPref;

    /**
     * 当成ConcurrentSet使用
     */
    private final ConcurrentMap<RtcEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    private long mRoomId;
    private long mUid;
    private String mUserId;
    /**
     * 对方(PK主播或连麦用户)的用户id
     */
    private String mOtherUserId;
    private boolean mIsPk;
    private boolean mAudience;
    private boolean mInRoom;
    private String mPushUrl;

    public TencentRtcManager(Context context) {
        super(context);
        this.mRtcType = RTC_TYPE_TENCENT;
        this.isTencent = true;
        mPref = Preferences.getInstance(context);
    }

    @Override
    public void create(int mRtcModel) {
        super.create(mRtcModel);
        mTRTCCloud = TRTCCloud.sharedInstance(mContext);
        mTRTCCloud.setListener(mTRTCCloudListener);
    }

    @Override
    public void joinChannel(String userSig, String mChannelKey, long mChannelUid) {
        super.joinChannel(userSig, mChannelKey, mChannelUid);
        if (mTRTCCloud == null) {
            return;
        }
        mUserId = mPref.getUserNumber();
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mPref.getInt("tencent_sdk_app_id", 0);
        params.userId = mUserId;
        params.userSig = userSig;
        params.roomId = (int) mRoomId;
        params.role = TRTCCloudDef.TRTCRoleAnchor;
        if (mRtcModel == MODEL_SOLO) {
            mTRTCCloud.enableCustomVideoCapture(true);
            mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        } else {
            if (mAudience) {
                // 观众连麦：用自己的摄像头
                mTRTCCloud.startLocalPreview(true, null);
            } else {
                // 主播：画面来自推流端的美颜处理
                mTRTCCloud.enableCustomVideoCapture(true);
            }
            mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        }
        mTRTCCloud.startLocalAudio();
        Logger.e(TAG, "trtc enterRoom " + mRoomId + " " + mUserId);
    }

    @Override
    public void leaveChannel(boolean b) {
        super.leaveChannel(b);
        mInRoom = false;
        mOtherUserId = null;
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.stopLocalAudio();
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.enableCustomVideoCapture(false);
        mTRTCCloud.exitRoom();
    }

    @Override
    public void destroy() {
        super.destroy();
        mEventHandlerList.clear();
        if (mTRTCCloud != null) {
            mTRTCCloud.setListener(null);
            mTRTCCloud = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    /**
     * 腾讯用TXCloudVideoView显示，见setRemoteView
     */
    @Override
    public SurfaceView createSurfaceView(Context context) {
        return null;
    }

    @Override
    public TextureView createTextureView(Context context) {
        return null;
    }

    /**
     * 声网的混流布局，腾讯的布局由setPk设置
     */
    @Override
    public void setLayout(LiveTranscoding transcoding) {
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean code) {
        if (mTRTCCloud != null) {
            mTRTCCloud.muteRemoteAudio(String.valueOf(uid), code);
        }
    }

    /**
     * 声网的SurfaceView，腾讯见setRemoteView
     */
    @Override
    public void setRemoteVideo(SurfaceView remoteView, int renderModeHidden, int uid) {
    }

    @Override
    public void setRemoteVideoStreamType(int uid, int type) {
        if (mTRTCCloud != null) {
            mTRTCCloud.setRemoteVideoStreamType(String.valueOf(uid), type);
        }
    }

    @Override
    public void setLocalAudioEnable(boolean enable) {
        if (mTRTCCloud == null) {
            return;
        }
        if (enable) {
            mTRTCCloud.startLocalAudio();
        } else {
            mTRTCCloud.stopLocalAudio();
        }
    }

    @Override
    public void setAudioEnable(boolean code) {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.muteLocalAudio(!code);
        mTRTCCloud.muteAllRemoteAudio(!code);
    }

    @Override
    public void setLocalVideoEnable(boolean code) {
        if (mTRTCCloud != null) {
            mTRTCCloud.muteLocalVideo(!code);
        }
    }

    @Override
    public void setVideoEnable(boolean code) {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.muteLocalVideo(!code);
        mTRTCCloud.muteAllRemoteVideoStreams(!code);
    }

    @Override
    public void startPreview() {
        if (mTRTCCloud != null) {
            mTRTCCloud.enableCustomVideoCapture(true);
        }
    }

    @Override
    public void stopPreview() {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.enableCustomVideoCapture(false);
    }

    /**
     * 旁路推到直播间的推流地址，并按当前布局混流
     */
    @Override
    public void addPushUrl(String url) {
        if (mTRTCCloud == null || TextUtils.isEmpty(url)) {
            return;
        }
        mPushUrl = url;
        TRTCCloudDef.TRTCPublishCDNParam param = new TRTCCloudDef.TRTCPublishCDNParam();
        param.appId = mPref.getInt("tencent_app_id", 0);
        param.bizId = mPref.getInt("tencent_biz_id", 0);
        param.url = url;
        mTRTCCloud.startPublishCDNStream(param);
        updateMixTranscoding();
    }

    @Override
    public void removePushUrl(String url) {
        if (!mRtcRunning || mTRTCCloud == null) {
            return;
        }
        mPushUrl = null;
        mTRTCCloud.stopPublishCDNStream();
        mTRTCCloud.setMixTranscodingConfig(null);
    }

    /**
     * 声网的本地SurfaceView
     */
    @Override
    public void setLocalVideo(SurfaceView localView, int renderModeHidden, int uid) {
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public void addEventListener(RtcEventHandler handler) {
        if (handler != null) {
            mEventHandlerList.put(handler, 0);
        }
    }

    @Override
    public void removeEventListener(RtcEventHandler handler) {
        if (handler != null) {
            mEventHandlerList.remove(handler);
        }
    }

    @Override
    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    @Override
    public void setRemoteView(TXCloudVideoView remoteView, int id) {
        mOtherUserId = String.valueOf(id);
        if (mTRTCCloud != null) {
            mTRTCCloud.startRemoteView(mOtherUserId, remoteView);
        }
    }

    @Override
    public void sendTencentFrame(TRTCCloudDef.TRTCVideoFrame frame) {
        if (mTRTCCloud != null && mInRoom) {
            mTRTCCloud.sendCustomVideoData(frame);
        }
    }

    @Override
    public void setAudience(boolean access) {
        mAudience = access;
    }

    /**
     * PK：两位主播各占一半；连麦：主播占满画布，连麦用户只混入声音
     */
    @Override
    public void setPk(boolean isPk) {
        mIsPk = isPk;
        updateMixTranscoding();
    }

    private void updateMixTranscoding() {
        if (mTRTCCloud == null || TextUtils.isEmpty(mPushUrl) || TextUtils.isEmpty(mUserId)) {
            return;
        }
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.appId = mPref.getInt("tencent_app_id", 0);
        config.bizId = mPref.getInt("tencent_biz_id", 0);
        config.videoWidth = MIX_WIDTH;
        config.videoHeight = MIX_HEIGHT;
        config.videoBitrate = 1200;
        config.videoFramerate = 24;
        config.videoGOP = 2;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;

        String roomId = String.valueOf(mRoomId);
        if (mIsPk) {
            config.mixUsers.add(mixUser(mUserId, roomId, 0, 192, MIX_WIDTH / 2, 351, 1));
            if (!TextUtils.isEmpty(mOtherUserId)) {
                config.mixUsers.add(mixUser(mOtherUserId, roomId, MIX_WIDTH / 2, 192, MIX_WIDTH / 2, 351, 2));
            }
        } else {
            config.mixUsers.add(mixUser(mUserId, roomId, 0, 0, MIX_WIDTH, MIX_HEIGHT, 1));
            if (!TextUtils.isEmpty(mOtherUserId)) {
                config.mixUsers.add(mixUser(mOtherUserId, roomId, 0, 0, 1, 1, 2));
            }
        }
        mTRTCCloud.setMixTranscodingConfig(config);
    }

    private static TRTCCloudDef.TRTCMixUser mixUser(String userId, String roomId, int x, int y, int width, int height, int zOrder) {
        TRTCCloudDef.TRTCMixUser user = new TRTCCloudDef.TRTCMixUser();
        user.userId = userId;
        user.roomId = roomId;
        user.x = x;
        user.y = y;
        user.width = width;
        user.height = height;
        user.zOrder = zOrder;
        return user;
    }

    private static long toUid(String userId) {
        try {
            return Long.parseLong(userId);
        } catch (Exception e) {
            return 0L;
        }
    }

    private TRTCCloudListener mTRTCCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            Logger.i(TAG, "onEnterRoom : " + result);
            if (result > 0) {
                mInRoom = true;
                long uid = toUid(mUserId);
                for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                    handler.onJoinChannelSuccess(String.valueOf(mRoomId), uid, (int) result);
                }
            } else {
                for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                    handler.onConnectionStateFailed(CONNECTION_STATE_FAILED, (int) result);
                }
            }
        }

        @Override
        public void onExitRoom(int reason) {
            Logger.i(TAG, "onExitRoom : " + reason);
            mInRoom = false;
            // 被踢出房间或房间解散
            if (reason == 1 || reason == 2) {
                for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                    handler.onKickedOut(mUid, reason);
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Logger.i(TAG, "onError : " + errCode + " " + errMsg);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Logger.i(TAG, "onRemoteUserEnterRoom : " + userId);
            mOtherUserId = userId;
            for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserJoined(toUid(userId), 0);
            }
            updateMixTranscoding();
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Logger.i(TAG, "onRemoteUserLeaveRoom : " + userId + " " + reason);
            if (TextUtils.equals(userId, mOtherUserId)) {
                mOtherUserId = null;
                updateMixTranscoding();
            }
            for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserOffline(toUid(userId), reason);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            // userId为空是本地画面
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                handler.onFirstRemoteVideoDecoded();
            }
        }

        @Override
        public void onConnectionLost() {
            Logger.i(TAG, "onConnectionLost");
            for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                handler.onConnectionLost();
            }
        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {
            Logger.i(TAG, "onStartPublishCDNStream : " + err + " " + errMsg);
            if (err != 0) {
                // 旁路推流失败，重新推流
                for (RtcEventHandler handler : mEventHandlerList.keySet()) {
                    handler.onRestartPush();
                }
            }
        }

        @Override
        public void onSetMixTranscodingConfig(int err, String errMsg) {
            Logger.i(TAG, "onSetMixTranscodingConfig : " + err + " " + errMsg);
        }
    };
}
