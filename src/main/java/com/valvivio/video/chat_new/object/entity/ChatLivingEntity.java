/*
 * Plain data holder for one live stream shown in a chat: the streamer nickname, cover image,
 * stream title, live id (vid) and a permission value, each with a getter and setter and no checks.
 * The toString output lists all five fields for logging.
 */
package com.valvivio.video.chat_new.object.entity;

/**
 * <pre>
 *     desc  : 聊天中-直连数据
 * </pre>
 */

public class ChatLivingEntity {
    //昵称
    private String nickname;
    //封面图
    private String cover;
    //直播标题
    private String title;
    //直播id
    private String vid;
    //权限
    private int permission;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPermission() {
        return permission;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes; a null field prints as 'null', and permission
        // prints as a bare number.
        return "ChatLivingEntity{" +
                "nickname='" + nickname + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", vid='" + vid + '\'' +
                ", permission=" + permission +
                '}';
    }
}
