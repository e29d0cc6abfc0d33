package com.valvivio.video.chat_new.object;

/**
 * The server's id of a sent private message.
 */
public class SendMsgResult {

    private long messageId;

    public long getMessageId() {
        return messageId;
    }
}
