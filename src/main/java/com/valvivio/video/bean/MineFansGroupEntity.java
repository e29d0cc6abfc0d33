/*
 * Mutable record for one fan-group entry: group and owner identity, experience totals, rank,
 * member count, expiry and viewer state such as stealth, renew and followed. It also defines three
 * dataType-style codes. Accessors store and return fields without checks.
 */
package com.valvivio.video.bean;

import java.util.List;

public class MineFansGroupEntity {
    /**
     * COMMON_LIST, MINE_GROUP and EMPTY_DATA are not referenced inside this class. They differ
     * from the 1 to 4 codes described for the type field.
     */
    public static final int COMMON_LIST = 2;
    public static final int MINE_GROUP = 1;
    public static final int EMPTY_DATA = 3;
    /**
     * type : 1: 首页-我的粉丝团（自身数据）
     * 2: 首页-其他人的粉丝团，
     * 3: 视频详情-我的粉丝团，
     * 4: 视频详情-其他人的粉丝团
     * groupName : 对type=1或3的请求有效
     * stealth : true/false  用户是否开启隐身
     * showRenew : true/false
     * followed 当前查看者是否已关注
     * anchor 查看的用户是否是主播
     * expOfAll：总经验
     * expOfMonth： 本月经验
     */

    private long uid;
    /**
     * dataType is a separate field from type, set and read through its own accessors.
     */
    private int dataType;
    private int type;
    private boolean showRenew;
    private boolean stealth;
    /**
     * Accessed through setAnchor and getAnchor, not through an is- method.
     */
    private boolean isAnchor;
    private String name;
    private String logoUrl;
    private String groupName;
    private String nickName;
    private int level;
    private long expOfAll;
    private long expOfMonth;
    private long memberCount;
    private int monthRank;
    private long accompanyDay;
    private long monthTotalExp;
    private long expireAt;
    private long fid;

    private boolean followed;

    /**
     * The setter keeps the given list reference and the getter returns that same list, so changes
     * made by a caller show up here; it stays null until set.
     */
    private List<String> logoList;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setExpOfMonth(long expOfMonth) {
        this.expOfMonth = expOfMonth;
    }

    public long getExpOfMonth() {
        return expOfMonth;
    }

    public void setExpOfAll(long expOfAll) {
        this.expOfAll = expOfAll;
    }

    public long getExpOfAll() {
        return expOfAll;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    /**
     * isShowRenew and getShowRenew both return the same field.
     */
    public boolean isShowRenew() {
        return showRenew;
    }

    /**
     * isStealth and getStealth both return the same field.
     */
    public boolean isStealth() {
        return stealth;
    }

    public void setMonthTotalExp(long monthTotalExp) {
        this.monthTotalExp = monthTotalExp;
    }

    public long getMonthTotalExp() {
        return monthTotalExp;
    }

    public void setMonthRank(int monthRank) {
        this.monthRank = monthRank;
    }

    public int getMonthRank() {
        return monthRank;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setStealth(boolean stealth) {
        this.stealth = stealth;
    }

    public boolean getStealth() {
        return stealth;
    }

    public void setShowRenew(boolean showRenew) {
        this.showRenew = showRenew;
    }

    public boolean getShowRenew() {
        return showRenew;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getFid() {
        return fid;
    }

    public void setAccompanyDay(long accompanyDay) {
        this.accompanyDay = accompanyDay;
    }

    public long getAccompanyDay() {
        return accompanyDay;
    }

    public void setLogoList(List<String> logoList) {
        this.logoList = logoList;
    }

    public List<String> getLogoList() {
        return logoList;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public boolean getAnchor() {
        return isAnchor;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean getFollowed() {
        return followed;
    }
}
