package com.valvivio.video.bean.solo;

import java.io.Serializable;

/**
 * One image or video (type 0) on the user's page. audit_status 0 is in review, 1 passed, 2
 * refused. showType marks list placeholders: 1 the add tile, 3 the empty tile.
 */
public class PersonalImageEntity implements Serializable {

    private int image_id;
    private int type;
    private String cover_thumb;
    private String play_url;
    private int watch_count;
    private int audit_status;
    private int showType;
    private boolean mine;

    /** Whether this is the user's default image. */
    public boolean show;

    public PersonalImageEntity(int showType) {
        this.showType = showType;
    }

    public int getImage_id() {
        return image_id;
    }

    public int getType() {
        return type;
    }

    public String getCover_thumb() {
        return cover_thumb;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public int getShowType() {
        return showType;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
