package com.valvivio.video.bean.link_mic;

/**
 * Link-mic micId started (result 1) or failed; heartbeatTime is the heartbeat interval.
 */
public class MicStartEntity {

    private int micId;
    private int result;
    private int heartbeatTime;

    public int getMicId() {
        return micId;
    }

    public int getResult() {
        return result;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }
}
