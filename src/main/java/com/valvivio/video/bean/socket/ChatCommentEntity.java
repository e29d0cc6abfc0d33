package com.valvivio.video.bean.socket;

/** 直播间评论 (缩写字段) */
public class ChatCommentEntity {
    private long id;
    private String nm; // 名字
    private String nk; // 昵称
    private String ct; // 内容
    private String rnm; // 回复的人
    private String rnk;
    private String lg; // 头像
    private int lvl;
    private int vlvl;
    private int alvl;
    private int nl;
    private int gt;
    private int fgt;

    public long getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getNk() {
        return nk;
    }

    public String getCt() {
        return ct;
    }

    public String getRnm() {
        return rnm;
    }

    public String getRnk() {
        return rnk;
    }

    public String getLg() {
        return lg;
    }

    public int getLvl() {
        return lvl;
    }

    public int getVlvl() {
        return vlvl;
    }

    public int getAlvl() {
        return alvl;
    }

    public int getNl() {
        return nl;
    }

    public int getGt() {
        return gt;
    }

    public int getFgt() {
        return fgt;
    }
}
