package com.valvivio.video.bean.link_mic;

/**
 * The anchor picked confirmName for link-mic micId; the user confirms before confirmTimeOut
 * (epoch milliseconds).
 */
public class MicAssistConfirmEntity {

    private int micId;
    private String confirmName;
    private long confirmTimeOut;

    public int getMicId() {
        return micId;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public long getConfirmTimeOut() {
        return confirmTimeOut;
    }
}
