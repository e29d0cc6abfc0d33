package com.valvivio.video.live.rtc;

/**
 * RTC引擎回调，声网和腾讯的管理类都把各自的回调转成这些方法
 */
public interface RtcEventHandler {

    void onJoinChannelSuccess(String channel, long uid, int elapsed);

    void onUserJoined(long uid, int elapsed);

    void onUserOffline(long uid, int reason);

    void onKickedOut(long uid, int reason);

    void onConnectionLost();

    void onConnectionStateFailed(int state, int reason);

    void onFirstRemoteVideoDecoded();

    void onRtmpStreamingStateChanged(String url, int state, int errCode);

    void onRestartPush();
}
