package com.valvivio.video.bean.serverparam;

/**
 * One bench seat of the grab-bench game: seat no and, when hasUser, the user sitting there.
 */
public class GrabBenchList {
    public int no;
    public boolean hasUser;
    public String name;
    public String nickname;
    public String logoUrl;
}
