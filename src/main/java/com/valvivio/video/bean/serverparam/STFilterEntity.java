package com.valvivio.video.bean.serverparam;

/**
 * A beauty filter model to download from resourceUrl, kept as md5.model; defaultVal is its
 * strength from 0 to 1.
 */
public class STFilterEntity {
    public String md5;
    public String resourceUrl;
    public String unselectedIcon;
    public String selectedIcon;
    public float defaultVal;
}
