/*
 * Serializable record for one entry in a live-stream list. It holds the stream's text, sharing
 * links, subscription state, timing, anchor profile and display flags as mutable properties.
 * Several flag fields are meant to be compared with the class constants: living with IS_LIVING,
 * subscribe with SUBSCRIBED or UN_SUBSCRIBED, recommend with IS_RECOMMEND, and pinned with the
 * IS_PINNED family. IS_RECOMMEND, IS_USER_CENTER, IS_PINNED, IS_LIVING and SUBSCRIBED all equal 1,
 * so only the field being tested says which meaning applies.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * 直播列表的bean实体类
 */

public class LiveNoticeEntity implements Serializable {

    /**
     * 是否显示推荐的标签的标识
     */
    public static final int IS_RECOMMEND = 1;
    /**
     * 是否显示在“我视频”界面的标识
     */
    public static final int IS_USER_CENTER = 1;
    /**
     * 是否在列表最前显示的标识
     */
    public static final int IS_PINNED = 1;
    /**
     * IS_PINNED_COMMON, IS_PINNED_LIST_HEADER and IS_PINNED_LIST_TITLE_BAR are further values for
     * the pinned field, alongside IS_PINNED.
     */
    public static final int IS_PINNED_COMMON = 10;
    public static final int IS_PINNED_LIST_HEADER = 110;
    public static final int IS_PINNED_LIST_TITLE_BAR = 120;
    /**
     * 当前正在直播的标识
     */
    public static final int IS_LIVING = 1;
    /**
     * 当前用户已经关注该主播, 1关注，0未关注
     */
    public static final int SUBSCRIBED = 1;
    /**
     * UN_SUBSCRIBED pairs with SUBSCRIBED as the two values documented for the subscribe field.
     */
    public static final int UN_SUBSCRIBED = 0;
    private String desc;
    private String title;
    private String share_url;
    /**
     * Holds SUBSCRIBED (1) when the current user follows the anchor and UN_SUBSCRIBED (0) when
     * not.
     */
    private int subscribe;
    private int subscribe_count;
    private String nid;
    private String live_id;
    private int living;    //为1则是直播，为0则是回播
    private String live_start_time;
    private String thumb;
    private String vid;
    private String share_thumb_url;
    /**
     * Kept as a long, separate from the live_start_time string; the two are stored independently,
     * and neither is derived from the other.
     */
    private long live_start_time_span;
    private String imuser;
    private String nickname;
    private String signature;
    private String name;
    private String logourl;
    private int vip;      //0否；1是
    private int recommend;    //0否；1是；作为推荐的标签标识
    private String location;
    /**
     * 列表的展示类型
     */
    private int showType;
    /**
     * 标识是否为置顶的
     *
     * @see LiveNoticeEntity#IS_PINNED
     * @see LiveNoticeEntity#IS_PINNED_COMMON
     */
    private int pinned;

    /**
     * No showType constants are defined in this class, so any int is stored as given.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public void setImuser(String imuser) {
        this.imuser = imuser;
    }

    public String getImuser() {
        return imuser;
    }

    /**
     * Any int is stored; nothing here checks it against IS_PINNED or the other pinned constants.
     */
    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getPinned() {
        return pinned;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Per the living field's comment, 1 marks a live broadcast and 0 a replay; IS_LIVING is the
     * value to compare against.
     */
    public void setLiving(int living) {
        this.living = living;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setShare_thumb_url(String share_thumb_url) {
        this.share_thumb_url = share_thumb_url;
    }

    public void setLive_start_time_span(long live_start_time_span) {
        this.live_start_time_span = live_start_time_span;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public String getNid() {
        return nid;
    }

    public int getLiving() {
        return living;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVid() {
        return vid;
    }

    public String getShare_thumb_url() {
        return share_thumb_url;
    }

    public long getLive_start_time_span() {
        return live_start_time_span;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVip() {
        return vip;
    }


    /**
     * Per the recommend field's comment, 1 shows the recommend tag, matching IS_RECOMMEND, and 0
     * does not.
     */
    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
