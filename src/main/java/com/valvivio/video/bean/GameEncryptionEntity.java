/*
 * Plain holder for a user id, nickname, timestamp, int anchor flag and room id, with setters and
 * getters that store and return each value unchanged.
 */
package com.valvivio.video.bean;

public class GameEncryptionEntity {

    private String uid;
    private String nick;
    private String timestamp;
    private int isAnchor;
    private String roomId;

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

    public void setAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    /**
     * Returns the stored int, whatever number was set, not a boolean.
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

}
