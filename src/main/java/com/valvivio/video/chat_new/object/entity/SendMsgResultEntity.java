package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.object.SendMsgResult;

/**
 * retval is "ok", or "E_SENSITIVE_WORDS" when the message was refused.
 */
public class SendMsgResultEntity {

    private String retval;
    private SendMsgResult retinfo;

    public String getRetval() {
        return retval;
    }

    public SendMsgResult getRetinfo() {
        return retinfo;
    }
}
