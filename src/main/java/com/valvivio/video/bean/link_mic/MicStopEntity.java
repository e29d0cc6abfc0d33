package com.valvivio.video.bean.link_mic;

/**
 * Link-mic micId has stopped.
 */
public class MicStopEntity {

    private int micId;
    private boolean stop;

    public int getMicId() {
        return micId;
    }

    public boolean isStop() {
        return stop;
    }
}
