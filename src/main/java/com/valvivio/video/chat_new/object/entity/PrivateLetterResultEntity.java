package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;

import java.util.List;

/**
 * The private messages of a chat, as synced from the server.
 */
public class PrivateLetterResultEntity {

    private String retval;
    private PrivateLetterArray retinfo;

    public String getRetval() {
        return retval;
    }

    public PrivateLetterArray getRetinfo() {
        return retinfo;
    }

    public static class PrivateLetterArray {
        private List<PrivateLetter> messages;

        public List<PrivateLetter> getMessages() {
            return messages;
        }
    }
}
