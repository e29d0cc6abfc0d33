/*
 * Defines the common contract for real-time communication backends, plus a factory that builds the
 * Agora or Tencent implementation from a tag string. The base class keeps two lifecycle flags,
 * running and in-channel. Subclasses update these flags by calling the super versions of create,
 * joinChannel, leaveChannel and destroy before doing their own engine work. Abstract methods are
 * the ones every backend must provide. The many empty methods are optional hooks, so callers can
 * invoke them without knowing which backend was chosen.
 */
package com.valvivio.video.live.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.valvivio.video.live.rtc.agora.AgoraRtcManager;
import com.valvivio.video.live.rtc.tencent.TencentRtcManager;
import com.valvivio.video.live.rtmp.inter.ISnapshotListener;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.TextureSource;

/**
 * RTC管理
 *
 */
public abstract class BaseRtcManager {

    /**
     * Tag values compared by getInstance; any other tag falls back to Agora.
     */
    public final static String RTC_TYPE_ARORA = "agora";
    public final static String RTC_TYPE_TENCENT = "trtc";

    /**
     * Call models passed to create and kept in mRtcModel; the Agora subclass hands the value on to
     * its worker thread.
     */
    public final static int MODEL_SOLO = 0;
    public final static int MODEL_LIVE = 1;

    protected Context mContext;

    /**
     * Set by each subclass constructor; the Agora constructor sets it to false.
     */
    protected boolean isTencent;

    protected int mRtcModel;
    /**
     * True from joinChannel until leaveChannel. Subclasses flip it through the super calls before
     * any engine call, so it reflects the request rather than a confirmed engine state.
     */
    protected boolean mRtcInChannel;
    /**
     * True from create until destroy; the Agora subclass checks it before removing a push URL.
     */
    protected boolean mRtcRunning;
    protected String mRtcType;

    public abstract SurfaceView createSurfaceView(Context context);
    public abstract TextureView createTextureView(Context context);

    public abstract void setLayout(LiveTranscoding transcoding);
    public abstract void muteRemoteAudioStream(int uid ,boolean code);
    public abstract void setRemoteVideo(SurfaceView remoteView, int renderModeHidden, int uid);
    public abstract void setRemoteVideoStreamType(int uid,int type);//0 大流 1小流
    public abstract void setLocalAudioEnable(boolean enable);//本地音频
    public abstract void setAudioEnable(boolean code);//音频
    public abstract void setLocalVideoEnable(boolean code);//本地视频流
    public abstract void setVideoEnable(boolean code);
    public abstract void startPreview();
    public abstract void stopPreview();
    public abstract void addPushUrl(String url);
    public abstract void removePushUrl(String url);
    public abstract void setLocalVideo(SurfaceView localView, int renderModeHidden, int uid);
    public abstract long getUid();
    public abstract void setUid(long uid);
    public abstract void addEventListener(RtcEventHandler agoraEventHandler);
    public abstract void removeEventListener(RtcEventHandler agoraEventHandler);
    public void setLocalVideoMirrorMode(int mode){}//设置本地镜像

    public void snapshotVideo(ISnapshotListener listener){}
    public void setRoomId(long mRoomId){}
    public void setLayoutSolo(boolean isTencent,int uid, int type) {}

    public void setLayout(boolean isPk, int uid, int type) {}
    public void setOtherUid(int mOtherUid){}

    public void setLocalRender(IVideoSink remoteSinkAdapter) {}


    public void enableAudioEarMonitoring(boolean earOpen){}


    //直播模块独有
    public void setVideoSource(TextureSource mediaSource){};
    public void setRemoteView(TXCloudVideoView remoteView, int id) {}
    public void stopRtmpPublish(){}
    public void sendTencentFrame(TRTCCloudDef.TRTCVideoFrame mFrame){}
    public void setVideoProfile(int mVideoProfile, boolean mAudience) { }
    public void setVideoProfile(int width,int height,int fps,int bitrate){}
    public void setAudience(boolean access){}
    public void setPk(boolean isPk){}

    public void setVideoMixerBackgroud(String mImgPath) { }
    //直播模块独有

    public void create(int mRtcModel){
        this.mRtcModel =mRtcModel;
        this.mRtcRunning = true;
    }

    public void joinChannel(String mChannelName, String mChannelKey, long mChannelUid){
        this.mRtcInChannel = true;
    }

    public void leaveChannel(boolean b) {
        this.mRtcInChannel = false;
    }


    public void destroy() {
        this.mRtcRunning = false;
    }


    //工厂 创建引擎
    public static BaseRtcManager getInstance(Context context, String mTag) {
        // Calling equals on the constant keeps a null tag from throwing; null then takes the
        // default branch below.
        if(RTC_TYPE_ARORA.equals(mTag)){
            return new AgoraRtcManager(context);
        }else if(RTC_TYPE_TENCENT.equals(mTag)){
            return new TencentRtcManager(context);
        }else {
            return new AgoraRtcManager(context);
        }
    }

    /**
     * The context is kept for subclasses, for example to build the Agora worker thread.
     */
    public BaseRtcManager(Context context){
        this.mContext = context;
    }

    //获取类型
    public boolean isTencent() {
        return isTencent;
    }

    public boolean isRtcRunning() {
        return mRtcRunning;
    }
}
