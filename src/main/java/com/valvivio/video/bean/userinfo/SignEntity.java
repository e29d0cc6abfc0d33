package com.valvivio.video.bean.userinfo;

import java.util.List;

/**
 * The user's sign-in state: whether today is signed, which day today is, and the days of the
 * calendar.
 */
public class SignEntity {
    public boolean signed;
    public int today;
    public List<TaskSign> taskSigns;
}
