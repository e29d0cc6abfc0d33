package com.valvivio.video.bean.user;

/** 用户基础信息, User 继承它 */
public class BaseUserEntity {
    private String name;
    private String title_name;
    private int title_color;
    private int followed; // 1 已关注, 0 未关注

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public int getTitle_color() {
        return title_color;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
