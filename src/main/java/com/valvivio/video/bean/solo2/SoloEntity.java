package com.valvivio.video.bean.solo2;

import java.io.Serializable;

/**
 * An anchor taking one-to-one calls. status 1 is waiting for calls, 3 is in a call; price is in
 * coins per minute; imageUrl is the anchor's video, logoUrl the cover.
 */
public class SoloEntity implements Serializable {

    private String mlId;
    private String name;
    private String nickname;
    private String logoUrl;
    private String imageUrl;
    private String location;
    private String gender;
    private String birthday;
    private int status;
    private int price;

    /** Set when the anchor called the user back rather than the user calling. */
    public boolean isReverseCall;
    /** 1 marks the pinned spacer row of the grid. */
    public int typePinner;
    /** Whether the grid cell is playing the anchor's video. */
    public boolean isPlayer;

    public String getMlId() {
        return mlId;
    }

    public void setMlId(String mlId) {
        this.mlId = mlId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
