package com.valvivio.video.bean.live_new;

/**
 * What signing in gave: type 1 exp_num experience, otherwise the tool tool_name.
 */
public class LiveSignResultEntity {

    private int type;
    private int exp_num;
    private int month;
    private String tool_name;
    private String tool_img;

    public int getType() {
        return type;
    }

    public int getExp_num() {
        return exp_num;
    }

    public int getMonth() {
        return month;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getTool_img() {
        return tool_img;
    }
}
