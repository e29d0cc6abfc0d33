package com.valvivio.video.bean.solo2;

/**
 * The user's call is ringing: heartBtInt is the heartbeat interval in seconds, expireTime the
 * epoch second at which the call gives up.
 */
public class UserCallEntity2 {

    private int heartBtInt;
    private int expireTime;

    public int getHeartBtInt() {
        return heartBtInt;
    }

    public int getExpireTime() {
        return expireTime;
    }
}
