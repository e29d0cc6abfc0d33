package com.valvivio.video.bean;

import com.valvivio.video.bean.guard.GuardUserInfoEntity;

import java.util.List;

/** 个人中心的选项 */
public class PersonalListEntity {
    private String title;
    private String thumb;
    private String url;
    private int type;
    private int redirect;
    private boolean is_share;
    private int unRead;
    private List<GuardUserInfoEntity> guarded_peoples;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getRedirect() {
        return redirect;
    }

    public boolean isIs_share() {
        return is_share;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public List<GuardUserInfoEntity> getGuarded_peoples() {
        return guarded_peoples;
    }
}
