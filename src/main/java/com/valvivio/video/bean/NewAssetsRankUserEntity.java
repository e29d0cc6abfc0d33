package com.valvivio.video.bean;

/** 财富榜 / 魅力榜的用户 */
public class NewAssetsRankUserEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private String type;
    private int rank;
    private int pinned;
    private long riceCoin;
    private int level;
    private int vipLevel;
    private int nobelLevel;
    private int anchorLevel;
    private int userPendant;
    private int cert;
    private boolean stealth;
    private Live live;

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

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public long getRiceCoin() {
        return riceCoin;
    }

    public void setRiceCoin(long riceCoin) {
        this.riceCoin = riceCoin;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getNobelLevel() {
        return nobelLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getUserPendant() {
        return userPendant;
    }

    public int getCert() {
        return cert;
    }

    public boolean getStealth() {
        return stealth;
    }

    public Live getLive() {
        return live;
    }

    /** 正在的直播 */
    public static class Live {
        private String vid;
        private int perm;

        public String getVid() {
            return vid;
        }

        public int getPerm() {
            return perm;
        }
    }
}
