package com.valvivio.video.bean.socket;

import java.util.List;

/** 直播间收到的礼物 (缩写字段) */
public class ChatGiftEntity {
    public int gdid; // 礼物 id

    private String nk; // 送礼人昵称
    private String gnm; // 礼物名
    private String gctm; // 自定义内容
    private String gm;
    private String gcm;
    private int gcnt; // 数量
    private int gtp;
    private int type;
    private int costtype;
    private int anitype;
    private boolean ls; // 隐身
    private int level;
    private int nobleLevel;
    private int gt;
    private String ulg; // 送礼人头像
    private long gintvl; // 涂鸦每一笔的间隔 (毫秒)
    private long gcple; // 涂鸦画完后停留 (毫秒)
    private String goodsPicUrl;
    private String goodsAniUrl;
    private String aud;
    private int distance_left;
    private int distance_right;
    private int distance_bottom;
    private List<SecretGiftObj> gdm; // 神秘礼物

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getGnm() {
        return gnm;
    }

    public void setGnm(String gnm) {
        this.gnm = gnm;
    }

    public String getGctm() {
        return gctm;
    }

    public String getGm() {
        return gm;
    }

    public String getGcm() {
        return gcm;
    }

    public int getGcnt() {
        return gcnt;
    }

    public void setGcnt(int gcnt) {
        this.gcnt = gcnt;
    }

    public int getGtp() {
        return gtp;
    }

    public void setGtp(int gtp) {
        this.gtp = gtp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCosttype() {
        return costtype;
    }

    public int getAnitype() {
        return anitype;
    }

    public void setAnitype(int anitype) {
        this.anitype = anitype;
    }

    public boolean isLs() {
        return ls;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public String getUlg() {
        return ulg;
    }

    public long getGintvl() {
        return gintvl;
    }

    public long getGcple() {
        return gcple;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public void setGoodsAniUrl(String goodsAniUrl) {
        this.goodsAniUrl = goodsAniUrl;
    }

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public int getDistance_left() {
        return distance_left;
    }

    public void setDistance_left(int distance_left) {
        this.distance_left = distance_left;
    }

    public int getDistance_right() {
        return distance_right;
    }

    public void setDistance_right(int distance_right) {
        this.distance_right = distance_right;
    }

    public int getDistance_bottom() {
        return distance_bottom;
    }

    public void setDistance_bottom(int distance_bottom) {
        this.distance_bottom = distance_bottom;
    }

    public List<SecretGiftObj> getGdm() {
        return gdm;
    }

    public static class SecretGiftObj {
        private int goodsId;
        private int number;

        public int getGoodsId() {
            return goodsId;
        }

        public int getNumber() {
            return number;
        }
    }
}
