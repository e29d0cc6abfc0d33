package com.valvivio.video.bean;

public class FansRankEntity {
    private String name;
    private String nickName;
    private String logoUrl;
    private String groupName;
    private int rank;
    private int level;
    private int exp;
    private boolean stealth;

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGroupName() {
        return groupName;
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

    public int getExp() {
        return exp;
    }

    public boolean getStealth() {
        return stealth;
    }
}
