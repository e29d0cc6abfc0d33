/*
 * Implements the base RTC contract on the Agora SDK by delegating to a WorkerThread that owns the
 * RtcEngine and its EngineConfig. create starts that thread, waits until it is ready and takes its
 * event handler. Most other methods dereference the worker or that handler, so create must come
 * before them and destroy must come last. The usual order is create, joinChannel, leaveChannel,
 * then destroy, with the base class flags updated first in each.
 */
package com.valvivio.video.live.rtc.agora;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.live.rtc.RtcEventHandler;
import com.valvivio.video.live.solo.agora.WorkerThread;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.VideoCanvas;

public class AgoraRtcManager extends BaseRtcManager{

    private WorkerThread mWorkerThread;
    private AgoraEngineEventHandler mEventHandler;

    public AgoraRtcManager(Context context){
        super(context);
        this.mRtcType = RTC_TYPE_ARORA;
        this.isTencent = false;
    }

    @Override
    public SurfaceView createSurfaceView(Context context) {
        return  RtcEngine.CreateRendererView(context);
    }

    @Override
    public TextureView createTextureView(Context context) {
        // This backend offers no TextureView renderer; callers get null and must use
        // createSurfaceView.
        return null;
    }

    @Override
    public void removeEventListener(RtcEventHandler agoraEventHandler) {
        mEventHandler.removeEventHandler(agoraEventHandler);
    }

    @Override
    public void addEventListener(RtcEventHandler agoraEventHandler) {
        mEventHandler.addEventHandler(agoraEventHandler);
    }

    @Override
    public void setRemoteVideo(SurfaceView remoteView, int renderModeHidden, int uid) {
        // The canvas is always built in hidden render mode; only the view and uid come from the
        // arguments.
        mWorkerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    @Override
    public void setRemoteVideoStreamType(int uid, int type) {
        mWorkerThread.getRtcEngine().setRemoteVideoStreamType(uid, type);//0 大流 1小流
    }

    @Override
    public void setLocalVideoMirrorMode(int mode) {
        mWorkerThread.getRtcEngine().setLocalVideoMirrorMode(mode);
    }

    @Override
    public void setLocalVideo(SurfaceView localView, int renderModeHidden, int uid) {
        mWorkerThread.getRtcEngine().setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    @Override
    public void setLayout(LiveTranscoding liveTranscoding) {
        mWorkerThread.getRtcEngine().setLiveTranscoding(liveTranscoding);
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean code) {
        mWorkerThread.getRtcEngine().muteRemoteAudioStream(uid,code);
    }

    @Override
    public long getUid() {
        // The uid is read from the worker's engine config, which setUid writes to, so both need a
        // created worker.
        return mWorkerThread.getEngineConfig().mUid;
    }

    @Override
    public void joinChannel(String mChannelName, String mChannelKey, long mChannelUid) {
        super.joinChannel(mChannelName, mChannelKey, mChannelUid);
        // The uid is narrowed to int, so values beyond the int range wrap; for example, 4294967297
        // becomes 1.
        mWorkerThread.joinChannel(mChannelName, mChannelKey, (int)mChannelUid);
        Logger.e("ssss","agora joinChannel");
    }

    @Override
    public void setVideoSource(TextureSource mediaSource) {
        mWorkerThread.setVideoSource(mediaSource);
    }

    @Override
    public void setLocalAudioEnable(boolean enable) {
        mWorkerThread.getRtcEngine().enableLocalAudio(enable);
    }

    @Override
    public void destroy() {
        // The running flag is cleared first, even when no worker exists and the method returns
        // early.
        super.destroy();
        if (mWorkerThread == null) {
            return;
        }
        mWorkerThread.rtcDestroy();
        // The engine teardown runs before exit. join then blocks the caller until the worker
        // thread has finished, and an interrupt only prints the stack trace.
        mWorkerThread.exit();
        try {
            if (mWorkerThread != null) {
                mWorkerThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Nulled in finally, so later destroy or leaveChannel calls return early even after an
            // interrupt.
            mWorkerThread = null;
        }
    }

    @Override
    public void leaveChannel(boolean showPreview) {
        // The in-channel flag is cleared before the worker check, so it is false even when no
        // worker exists.
        super.leaveChannel(showPreview);

        if(mWorkerThread == null) return;
        // The custom video source is detached before leaving the channel recorded in the engine
        // config.
        mWorkerThread.setVideoSource(null);
        mWorkerThread.leaveChannel(mWorkerThread.getEngineConfig().mChannel,false);

        if(showPreview)  mWorkerThread.preview(false,null,0);
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void create(int mRtcModel) {
        super.create(mRtcModel);
        // An existing worker is asked to exit but is not joined, and a fresh one is always started
        // below.
        if (mWorkerThread != null) {
            mWorkerThread.exit();
            mWorkerThread = null;
        }

        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(mContext,mRtcModel);
            mWorkerThread.start();
            // Blocks until the worker reports ready, so the engine calls after this line have an
            // engine to use.
            mWorkerThread.waitForReady();
        }

        // Listeners added through addEventListener go to this handler, so they must be added after
        // create.
        mEventHandler = mWorkerThread.eventHandler();
        mWorkerThread.configEngine(1);
        // Mixed audio frames are requested at 44100 Hz with 1024 samples per callback.
        mWorkerThread.getRtcEngine().setMixedAudioFrameParameters(44100,1024);
    }

    @Override
    public void setAudioEnable(boolean code) {
        if(code) mWorkerThread.getRtcEngine().enableAudio();
        else mWorkerThread.getRtcEngine().disableAudio();
    }

    @Override
    public void setLocalVideoEnable(boolean code) {
        mWorkerThread.getRtcEngine().enableLocalVideo(code);
    }

    @Override
    public void setVideoEnable(boolean code) {
        if(code) mWorkerThread.getRtcEngine().enableVideo();
        else mWorkerThread.getRtcEngine().disableVideo();
    }

    @Override
    public void removePushUrl(String url) {
        // Skipped before create and after destroy, when the running flag is false.
        if(!mRtcRunning)  return;
        mWorkerThread.getRtcEngine().removePublishStreamUrl(url);
    }

    @Override
    public void addPushUrl(String mRtmpPublishUrl) {
        // The true argument enables transcoding, so the layout set through setLayout applies to
        // this push; the result code is only logged.
        int code = mWorkerThread.getRtcEngine().addPublishStreamUrl(mRtmpPublishUrl, true);
        Logger.e("ssss"," addPushUrl " + code);
    }

    @Override
    public void setUid(long mUid) {
        mWorkerThread.getEngineConfig().mUid = mUid;
    }

    @Override
    public void setLocalRender(IVideoSink remoteSinkAdapter) {
        mWorkerThread.getRtcEngine().setLocalVideoRenderer(remoteSinkAdapter);
    }

}
