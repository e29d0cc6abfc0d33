package com.valvivio.video.bean;

import com.valvivio.video.bean.video.VideoEntity;

/** 合作频道里的一项 (直播, 回放或直播预告) */
public class MultiContentEntity extends VideoEntity {
    private int outliked;
    private int outlike_count;
    private String nid;
    private String desc;
    private int subscribe;
    private int subscribe_count;
    private long live_start_time_span;

    public int getOutliked() {
        return outliked;
    }

    public void setOutliked(int outliked) {
        this.outliked = outliked;
    }

    public int getOutlike_count() {
        return outlike_count;
    }

    public void setOutlike_count(int outlike_count) {
        this.outlike_count = outlike_count;
    }

    public VideoEntity convertToVideoEntity() {
        return this;
    }

    public LiveNoticeEntity convertToLiveNoticeEntity() {
        LiveNoticeEntity entity = new LiveNoticeEntity();
        entity.setNid(nid);
        entity.setDesc(desc);
        entity.setSubscribe(subscribe);
        entity.setSubscribe_count(subscribe_count);
        entity.setVid(getVid());
        entity.setTitle(getTitle());
        entity.setThumb(getThumb());
        entity.setLiving(getLiving());
        entity.setName(getName());
        entity.setNickname(getNickname());
        entity.setLogourl(getLogourl());
        entity.setVip(getVip());
        entity.setLocation(getLocation());
        entity.setLive_start_time(getLive_start_time());
        entity.setLive_start_time_span(live_start_time_span);
        entity.setShare_url(getShare_url());
        return entity;
    }
}
