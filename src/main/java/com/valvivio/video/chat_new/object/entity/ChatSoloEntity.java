package com.valvivio.video.chat_new.object.entity;

/**
 * The content of a one-to-one call invitation: the anchor's solo id and the text shown.
 */
public class ChatSoloEntity {

    private String soloId;
    private String title;

    public String getSoloId() {
        return soloId;
    }

    public String getTitle() {
        return title;
    }
}
