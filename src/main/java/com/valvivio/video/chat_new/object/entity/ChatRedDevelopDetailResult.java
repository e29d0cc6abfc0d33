package com.valvivio.video.chat_new.object.entity;

/**
 * retval is "ok", or "E_REDPACK_NOT_EXISTS" / "E_REDPACK_OPEN_REPEAT".
 */
public class ChatRedDevelopDetailResult {

    private String retval;
    private ChatRedEnvelopDetailEntity retinfo;

    public String getRetval() {
        return retval;
    }

    public ChatRedEnvelopDetailEntity getRetinfo() {
        return retinfo;
    }
}
