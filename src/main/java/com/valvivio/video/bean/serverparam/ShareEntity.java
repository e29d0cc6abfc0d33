package com.valvivio.video.bean.serverparam;

/**
 * The share text the server sets for one share type.
 */
public class ShareEntity {
    public int type;
    public String title;
    public String descript;
}
