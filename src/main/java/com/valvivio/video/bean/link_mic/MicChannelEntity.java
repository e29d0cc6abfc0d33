package com.valvivio.video.bean.link_mic;

/**
 * The RTC channel of link-mic micId: the anchor and the assistant assistName join it with token
 * before startTimeOut; thirdPartType names the RTC engine.
 */
public class MicChannelEntity {

    private int micId;
    private String assistName;
    private String token;
    private String channel;
    private String thirdPartType;
    private long startTimeOut;

    public int getMicId() {
        return micId;
    }

    public String getAssistName() {
        return assistName;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getThirdPartType() {
        return thirdPartType;
    }

    public long getStartTimeOut() {
        return startTimeOut;
    }
}
