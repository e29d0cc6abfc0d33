package com.valvivio.video.bean.user;

import java.io.Serializable;

/** 用户列表项 (关注, 粉丝, 通讯录等) */
public class UserEntity implements Serializable {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String birthday;
    private String signature;
    private String remarks;
    private String contact_name;
    private String phone;
    private String pinyin;
    private String sortLetter;
    private String content;
    private String time;
    private String recommend_reason;
    private long id;
    private int certification;
    private int type;
    private int vip;
    private int faned;
    private int followed;
    private int subscribed;
    private int distance;
    private boolean selected;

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

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public long getId() {
        return id;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVip() {
        return vip;
    }

    public int getFaned() {
        return faned;
    }

    public void setFaned(int faned) {
        this.faned = faned;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
