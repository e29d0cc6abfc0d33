/*
 * Plain holder for a user id, nickname, timestamp, anchor flag, room id and a multi value. Each
 * setter stores its argument as given, and each getter returns it.
 */
package com.valvivio.video.bean;

public class DDZGameEncryptionEntity {

    private String uid;
    private String nick;
    private String timestamp;
    private int isAnchor;
    private String roomId;
    private int multi;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The anchor flag is kept as an int, so any number is accepted here, not just 0 or 1.
     */
    public void setAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    /**
     * Although it has an is- prefix, this returns the stored int rather than a boolean.
     */
    public int isAnchor() {
        return isAnchor;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * multi is the one field this class has beyond the fields of GameEncryptionEntity.
     */
    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getMulti() {
        return multi;
    }
}
