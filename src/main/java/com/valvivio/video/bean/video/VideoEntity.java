package com.valvivio.video.bean.video;

import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.BannerInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;

import java.util.ArrayList;
import java.util.List;

/** 视频列表项 (直播 / 回放) */
public class VideoEntity {
    public int categoryType; // -1 表示用户项, 点击进入个人主页
    public Long rp_etime; // 人气红包结束时间, 没有红包时为 null

    private String vid;
    private String name;
    private String nickname;
    private String logourl;
    private String logo_thumb;
    private String thumb;
    private String title;
    private String location;
    private String play_url;
    private String share_url;
    private String live_start_time;
    private String recommend_type;
    private String recommend_name;
    private int living; // 1 直播, 0 回放
    private int mode; // 1 音频
    private int horizontal;
    private int permission; // 7 收费
    private int status; // 2 审核中
    private int pinned;
    private int recommend;
    private int vip;
    private int accompany;
    private int watch_count;
    private int like_count;
    private int comment_count;
    private int duration;
    private long distance;
    private long live_stop_time_span;
    private boolean is_pk;
    private boolean is_solo_waiting;
    private int localType; // 本地列表项类型 (banner, 分类)
    private List<AdListEntity> adList = new ArrayList<>();
    private String hcs_ip;
    private String hcs_port;
    private List<BannerInfoEntity> banners = new ArrayList<>();

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getLogo_thumb() {
        return logo_thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public int getLiving() {
        return living;
    }

    public int getMode() {
        return mode;
    }

    public int getHorizontal() {
        return horizontal;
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

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getVip() {
        return vip;
    }

    public int getAccompany() {
        return accompany;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getDuration() {
        return duration;
    }

    public long getDistance() {
        return distance;
    }

    public long getLive_stop_time_span() {
        return live_stop_time_span;
    }

    public boolean getIs_pk() {
        return is_pk;
    }

    public boolean isIs_solo_waiting() {
        return is_solo_waiting;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public List<AdListEntity> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListEntity> adList) {
        this.adList = adList;
    }

    public void setHcs_ip(String hcs_ip) {
        this.hcs_ip = hcs_ip;
    }

    public void setHcs_port(String hcs_port) {
        this.hcs_port = hcs_port;
    }

    public List<BannerInfoEntity> getBanners() {
        return banners;
    }

    /** 转成播放页用的 VideoEntity2 */
    public VideoEntity2 getVideoEntity2() {
        VideoEntity2 entity = new VideoEntity2();
        entity.setVid(vid);
        entity.setName(name);
        entity.setNickname(nickname);
        entity.setLogourl(logourl);
        entity.setThumb(thumb);
        entity.setTitle(title);
        entity.setPlayUrl(play_url);
        entity.setShareUrl(share_url);
        entity.setLiving(living);
        entity.setMode(mode);
        entity.setHorizontal(horizontal);
        entity.setPermission(permission);
        entity.setHcsIp(hcs_ip);
        entity.setHcsPort(hcs_port);
        return entity;
    }
}
