package com.valvivio.video.bean.socket;

/** 直播间的一条评论 / 系统消息 */
public class NewComment {
    public int agt;

    private long id;
    private String vid;
    private String name;
    private String nickname;
    private String logourl;
    private String content;
    private String customContent;
    private String reply_name;
    private String reply_nickname;
    private int type; // 7 关注提示
    private int msgType; // 3 粉丝团消息
    private int level;
    private int vip_level;
    private int anchor_level;
    private int noble_level;
    private int gt; // 守护类型
    private int fgt; // 粉丝团等级
    private boolean liveStealth;
    private String tn; // 称号
    private int tc; // 称号颜色
    private String anchorFansName;
    private int anchorFanLevel;
    private int countDown;
    private boolean mysteryGift;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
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

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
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

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public void setAnchorFansName(String anchorFansName) {
        this.anchorFansName = anchorFansName;
    }

    public void setAnchorFanLevel(int anchorFanLevel) {
        this.anchorFanLevel = anchorFanLevel;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setIsMysteryGift(boolean mysteryGift) {
        this.mysteryGift = mysteryGift;
    }
}
