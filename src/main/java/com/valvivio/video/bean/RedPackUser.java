package com.valvivio.video.bean;

/** 抢到红包的人 */
public class RedPackUser {
    public String nickname;
    public String logourl;
    public String time;
    public int value;
    public boolean best;
    public boolean liveStealth;
}
