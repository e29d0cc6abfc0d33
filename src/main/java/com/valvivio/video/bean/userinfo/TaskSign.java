package com.valvivio.video.bean.userinfo;

/**
 * One day of the sign-in calendar: the experience score it gives; status 3 when signed.
 */
public class TaskSign {
    public int day;
    public int score;
    public String title;
    public int status;
}
