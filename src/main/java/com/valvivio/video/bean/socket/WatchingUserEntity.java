package com.valvivio.video.bean.socket;

import com.valvivio.video.bean.UUI;

import java.util.List;

/** 直播间的观众 */
public class WatchingUserEntity implements Comparable<WatchingUserEntity> {
    public int agt;
    public List<UUI> uui; // 自定义进场图片

    private String name;
    private String nickname;
    private String logourl;
    private int level;
    private int vip_level;
    private int noble_level;
    private int gt; // 守护类型
    private int fgt; // 粉丝团等级
    private int uiid; // 进场图片 id
    private int realVip;
    private int riceRanking; // 总榜前三: 3, 2, 1
    private int riceYearRanking; // 年榜前三: 3, 2, 1
    private boolean liveStealth;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public int getFgt() {
        return fgt;
    }

    public void setFgt(int fgt) {
        this.fgt = fgt;
    }

    public int getUiid() {
        return uiid;
    }

    public int getRealVip() {
        return realVip;
    }

    public int getRiceRanking() {
        return riceRanking;
    }

    public void setRiceRanking(int riceRanking) {
        this.riceRanking = riceRanking;
    }

    public int getRiceYearRanking() {
        return riceYearRanking;
    }

    public void setRiceYearRanking(int riceYearRanking) {
        this.riceYearRanking = riceYearRanking;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

    /** 排在前面的: 榜单排名高, 守护, 贵族, VIP 等级高 */
    @Override
    public int compareTo(WatchingUserEntity other) {
        int[] mine = {riceRanking, riceYearRanking, gt, noble_level, vip_level, level};
        int[] others = {other.riceRanking, other.riceYearRanking, other.gt, other.noble_level, other.vip_level, other.level};
        for (int i = 0; i < mine.length; i++) {
            if (mine[i] != others[i]) {
                return Integer.compare(others[i], mine[i]);
            }
        }
        return 0;
    }
}
