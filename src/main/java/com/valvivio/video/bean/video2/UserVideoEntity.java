package com.valvivio.video.bean.video2;

/** 用户主页的视频 */
public class UserVideoEntity {
    private String vid;
    private String name;
    private String nickName;
    private String title;
    private String thumbUrl;
    private String shareUrl;
    private String location;
    private String startTime;
    private int permission;
    private int status; // 2 审核中
    private int watchCount;
    private long duration;
    private boolean living;

    public String getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getStatus() {
        return status;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isLiving() {
        return living;
    }

    /** 转成播放页用的 VideoEntity2 */
    public VideoEntity2 getVideoEntity2() {
        VideoEntity2 entity = new VideoEntity2();
        entity.setVid(vid);
        entity.setName(name);
        entity.setNickname(nickName);
        entity.setTitle(title);
        entity.setThumb(thumbUrl);
        entity.setPermission(permission);
        entity.setLiving(living ? 1 : 0);
        return entity;
    }
}
