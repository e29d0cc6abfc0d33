/*
 * Relays Agora engine callbacks to the app's RtcEventHandler listeners. Listeners are kept as keys
 * of a concurrent map used as a set, so they can be added or removed while a callback loop on
 * another thread iterates, without a ConcurrentModificationException. Forwarding is done only by
 * the nested mRtcEventHandler object; the enclosing class overrides none of the engine callbacks.
 * Several callbacks are only logged. As a result, listeners hear about connection state, push
 * errors, first remote frames, users joining or leaving, and the channel join, and nothing else.
 */
package com.valvivio.video.live.rtc.agora;

import android.content.Context;

import com.valvivio.video.live.rtc.RtcEventHandler;
import com.valvivio.video.live.solo.agora.EngineConfig;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AgoraEngineEventHandler extends IRtcEngineEventHandler {
    private final Context mContext;
    private final EngineConfig mConfig;

    /**
     * The Integer value is always 0 and never read. Registering the same handler twice keeps one
     * entry, and ConcurrentHashMap rejects a null handler with a NullPointerException.
     */
    private ConcurrentMap<RtcEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public AgoraEngineEventHandler(Context ctx, EngineConfig config) {
        this.mContext = ctx;
        this.mConfig = config;
    }

    public void addEventHandler(RtcEventHandler handler) {
        this.mEventHandlerList.put(handler, 0);
    }

    public void removeEventHandler(RtcEventHandler handler) {
        this.mEventHandlerList.remove(handler);
    }


    //TODO 目前让外部收不到回调
    public void destroy() {
        mEventHandlerList.clear();
        mEventHandlerList = null;
        mRtcEventHandler =null;
    }

    public IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionStateChanged(final int state, final int reason) {
            super.onConnectionStateChanged(state, reason);
            Logger.i(AgoraEngineEventHandler.class,"onConnectionStateChanged : " + state + "," + reason);
            for(RtcEventHandler handler :  mEventHandlerList.keySet()){
                if (handler != null){
                    // Every state change is passed to onConnectionStateFailed with the raw state
                    // and reason, whatever the state, so listeners must check for failure
                    // themselves. A failure caused by a server ban is reported a second time as
                    // onKickedOut with uid 0, since this callback carries no user id.
                    handler.onConnectionStateFailed(state,reason);
                    // 连接失败且被服务器踢出
                    if(state == Constants.CONNECTION_STATE_FAILED && reason == Constants.CONNECTION_CHANGED_BANNED_BY_SERVER)
                        handler.onKickedOut(0L, reason);
                }
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            // Only connection-timeout or internal-server errors, or the recovering or failure
            // states, reach listeners; for example, a running state with no error is dropped
            // without logging.
            if(errCode == Constants.RTMP_STREAM_PUBLISH_ERROR_CONNECTION_TIMEOUT || errCode == Constants.RTMP_STREAM_PUBLISH_ERROR_INTERNAL_SERVER_ERROR || state == Constants.RTMP_STREAM_PUBLISH_STATE_RECOVERING || state == Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE){
                Logger.e("ssss"," onRtmpStreamingStateChanged 重新推流");
                for(RtcEventHandler handler : mEventHandlerList.keySet()){
                    if(handler != null) handler.onRtmpStreamingStateChanged(url,state,errCode);
                }
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Logger.i(AgoraEngineEventHandler.class,"onConnectionLost : ");
            for(RtcEventHandler handler : mEventHandlerList.keySet()){
                if(handler != null) handler.onConnectionLost();
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
            Logger.i(AgoraEngineEventHandler.class," onStreamPublished : " + url + " , " + error);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            Logger.i(AgoraEngineEventHandler.class,"onStreamMessageError : " + uid+","+streamId+","+error+","+missed+","+cached);
        }

        @Override
        public void onStreamUnpublished(String url) {
            super.onStreamUnpublished(url);
            Logger.i(AgoraEngineEventHandler.class,"onStreamUnpublished : " + url);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            // Unlike most callbacks here, the base implementation is not called, and the frame
            // size and delay are ignored.
            Logger.i(AgoraEngineEventHandler.class,"onFirstLocalVideoFrame : ");
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            Logger.i(AgoraEngineEventHandler.class,"onFirstRemoteVideoFrame : ");
            for(RtcEventHandler handler : mEventHandlerList.keySet()){
                // Listeners get only the event, not the uid, size or delay of the frame.
                if(handler != null) handler.onFirstRemoteVideoDecoded();
            }
        }
        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            Logger.e("sssss","onUserJoined : "  + uid);
            for(RtcEventHandler handler : mEventHandlerList.keySet()){
                // No null check is needed here, since the map cannot hold null keys.
                handler.onUserJoined(uid,elapsed);
            }
        }
        @Override
        public void onUserOffline(final int uid, final int reason) {
            Logger.i(AgoraEngineEventHandler.class,"onUserOffline : " + uid + "," + reason);
            // The reason code is passed through unchanged so listeners can tell why the user left.
            for(RtcEventHandler handler : mEventHandlerList.keySet()){   handler.onUserOffline(uid,reason); }
        }
        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            Logger.i(AgoraEngineEventHandler.class,"onUserMuteVideo : " + uid +" , " + muted);
        }
        @Override
        public void onRtcStats(final RtcStats stats) {

            // The engine reports stats periodically during a call, so this logs the full stats
            // text each time.
            Logger.i(AgoraEngineEventHandler.class,"onRtcStats : " + stats.toString());
        }
        @Override
        public void onLeaveChannel(final RtcStats stats) {
            Logger.i(AgoraEngineEventHandler.class,"onLeaveChannel : ");
        }
        @Override
        public void onLastmileQuality(final int quality) {
            Logger.i(AgoraEngineEventHandler.class,"onLastmileQuality : " + quality);
        }
        @Override
        public void onError(final int err) {
            super.onError(err);
            Logger.i(AgoraEngineEventHandler.class,"onError : " + err);
        }
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            Logger.i(AgoraEngineEventHandler.class,"onJoinChannelSuccess : " + channel);
            for(RtcEventHandler handler : mEventHandlerList.keySet()){
                // Listeners see only this first join; onRejoinChannelSuccess below just logs, so
                // an automatic rejoin after a drop is not forwarded.
                handler.onJoinChannelSuccess(channel,uid,elapsed);
            }
        }
        @Override
        public void onRejoinChannelSuccess(final String channel, final int uid,  final int elapsed) {
            Logger.i(AgoraEngineEventHandler.class,"onRejoinChannelSuccess :"+channel +","+ uid +","+elapsed);
        }
        @Override
        public void onWarning(final int warn) {
            Logger.i(AgoraEngineEventHandler.class,"onWarning : ");
        }
    };
}
