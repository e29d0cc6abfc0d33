package com.valvivio.video.bean.solo2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An accepted one-to-one call, handed to LiveSoloActivity. name is the anchor, clientName the
 * user who called; type is the RTC type; anchor tells which side this device is.
 */
public class AnchorAcceptSoloEntity2 implements Parcelable {

    private String name;
    private String clientName;
    private String vid;
    private String pushUrl;
    private String channelId;
    private String token;
    private String chatIp;
    private String chatPort;
    private String soloId;
    private String type;
    private boolean anchor;
    private boolean followed;

    public AnchorAcceptSoloEntity2() {
    }

    protected AnchorAcceptSoloEntity2(Parcel in) {
        name = in.readString();
        clientName = in.readString();
        vid = in.readString();
        pushUrl = in.readString();
        channelId = in.readString();
        token = in.readString();
        chatIp = in.readString();
        chatPort = in.readString();
        soloId = in.readString();
        type = in.readString();
        anchor = in.readByte() != 0;
        followed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(clientName);
        dest.writeString(vid);
        dest.writeString(pushUrl);
        dest.writeString(channelId);
        dest.writeString(token);
        dest.writeString(chatIp);
        dest.writeString(chatPort);
        dest.writeString(soloId);
        dest.writeString(type);
        dest.writeByte((byte) (anchor ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnchorAcceptSoloEntity2> CREATOR = new Creator<AnchorAcceptSoloEntity2>() {
        @Override
        public AnchorAcceptSoloEntity2 createFromParcel(Parcel in) {
            return new AnchorAcceptSoloEntity2(in);
        }

        @Override
        public AnchorAcceptSoloEntity2[] newArray(int size) {
            return new AnchorAcceptSoloEntity2[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChatIp() {
        return chatIp;
    }

    public void setChatIp(String chatIp) {
        this.chatIp = chatIp;
    }

    public String getChatPort() {
        return chatPort;
    }

    public void setChatPort(String chatPort) {
        this.chatPort = chatPort;
    }

    public String getSoloId() {
        return soloId;
    }

    public void setSoloId(String soloId) {
        this.soloId = soloId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
