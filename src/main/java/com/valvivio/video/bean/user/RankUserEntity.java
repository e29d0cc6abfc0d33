package com.valvivio.video.bean.user;

public class RankUserEntity {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String vid;
    private String type;
    private int rank;
    private int level;
    private int vip;
    private int vip_level;
    private int anchor_level;
    private int noble_level;
    private int list_stealth;
    private int permission;
    private int pinned;
    private long riceroll;
    private long accumriceroll;
    private long costecoin;
    private int index;
    private boolean center;
    private boolean defautData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public String getVid() {
        return vid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLevel() {
        return level;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getList_stealth() {
        return list_stealth;
    }

    public int getPermission() {
        return permission;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public long getAccumriceroll() {
        return accumriceroll;
    }

    public void setAccumriceroll(long accumriceroll) {
        this.accumriceroll = accumriceroll;
    }

    public long getCostecoin() {
        return costecoin;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public boolean isDefautData() {
        return defautData;
    }

    public void setDefautData(boolean defautData) {
        this.defautData = defautData;
    }
}
