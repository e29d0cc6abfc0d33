package com.valvivio.video.bean;

public class NewUserEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private String signature;
    private int certification;
    private boolean followed;
    private boolean faned;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public int getCertification() {
        return certification;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isFaned() {
        return faned;
    }
}
