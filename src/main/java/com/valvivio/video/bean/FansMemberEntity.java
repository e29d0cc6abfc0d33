package com.valvivio.video.bean;

/** 粉丝团成员 */
public class FansMemberEntity {
    private String groupName;
    private int level;
    private PageBean<MineFansGroupEntity> memberList;

    public String getGroupName() {
        return groupName;
    }

    public int getLevel() {
        return level;
    }

    public PageBean<MineFansGroupEntity> getMemberList() {
        return memberList;
    }
}
