package com.valvivio.video.bean;

import java.util.List;

/** 粉丝团信息和加入价格 */
public class FansOptionsEntity {
    private int fid;
    private String name;
    private int level;
    private int totalMembers;
    private int thisMonthRank;
    private int thisMonthExp;
    private int totalExp;
    private List<FansCostEntity> costList;
    private PageBean<MineFansGroupEntity> memberList;

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getTotalMembers() {
        return totalMembers;
    }

    public int getThisMonthRank() {
        return thisMonthRank;
    }

    public int getThisMonthExp() {
        return thisMonthExp;
    }

    public int getTotalExp() {
        return totalExp;
    }

    public List<FansCostEntity> getCostList() {
        return costList;
    }

    public PageBean<MineFansGroupEntity> getMemberList() {
        return memberList;
    }

    public static class FansCostEntity {
        private String name;
        private int price;
        private long expireAt; // 0 未加入

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public long getExpireAt() {
            return expireAt;
        }
    }
}
