package com.valvivio.video.bean.solo2;

/**
 * The anchor's one-to-one waiting has started: mlId is the solo id, heartBtInt the heartbeat
 * interval in seconds.
 */
public class AnchorCallEntity2 {

    private String mlId;
    private int heartBtInt;

    public String getMlId() {
        return mlId;
    }

    public int getHeartBtInt() {
        return heartBtInt;
    }
}
