package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

/**
 * 一次礼物展示动作，由 Dispatcher 放入对应队列，再由 Fetcher 取出播放。
 */
public abstract class Action {

    protected final ChatGiftEntity mEntity;
    protected FromType mFromType;
    /**
     * normal、lianSong、remoteLianSong
     */
    private String mGiftType = "normal";
    /**
     * 动画播放次数（连送时为数量）
     */
    private int mTime = 1;
    private int mCount;
    /**
     * 数值大的先播放
     */
    private int mPriority;
    private String mAud;
    private int mDistanceLeft;
    private int mDistanceRight;
    private int mDistanceBottom;
    private String mNickname;
    private int mLevel;
    private int mNobleLevel;
    private int mGt;
    private boolean mIsZipAnimator;
    private int mPlayerTime;

    protected Action(ChatGiftEntity entity, FromType fromType) {
        mEntity = entity;
        mFromType = fromType;
    }

    public abstract AnimType getAnimType();

    /**
     * 进哪种队列
     */
    public Type getType() {
        return Type.ANIMATION;
    }

    public ChatGiftEntity getEntity() {
        return mEntity;
    }

    public FromType getFromType() {
        return mFromType;
    }

    /**
     * 送礼人昵称
     */
    public String getSenderName() {
        return mEntity == null ? "" : mEntity.getNk();
    }

    public String getGiftName() {
        return mEntity == null ? "" : mEntity.getGnm();
    }

    public int getGtp() {
        return mEntity == null ? 0 : mEntity.getGtp();
    }

    public String getGiftType() {
        return mGiftType;
    }

    public void setGiftType(String giftType) {
        mGiftType = giftType;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public String getAud() {
        return mAud;
    }

    public void setAud(String aud) {
        mAud = aud;
    }

    public int getDistance_left() {
        return mDistanceLeft;
    }

    public void setDistance_left(int distanceLeft) {
        mDistanceLeft = distanceLeft;
    }

    public int getDistance_right() {
        return mDistanceRight;
    }

    public void setDistance_right(int distanceRight) {
        mDistanceRight = distanceRight;
    }

    public int getDistance_bottom() {
        return mDistanceBottom;
    }

    public void setDistance_bottom(int distanceBottom) {
        mDistanceBottom = distanceBottom;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getNobleLevel() {
        return mNobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        mNobleLevel = nobleLevel;
    }

    public int getGt() {
        return mGt;
    }

    public void setGt(int gt) {
        mGt = gt;
    }

    /**
     * 进场座驾动画，资源在座驾目录
     */
    public boolean isZipAnimator() {
        return mIsZipAnimator;
    }

    public void setZipAnimator(boolean zipAnimator) {
        mIsZipAnimator = zipAnimator;
    }

    /**
     * 一次动画的播放时长，毫秒
     */
    public int getPlayerTime() {
        return mPlayerTime;
    }

    public void setPlayerTime(int playerTime) {
        mPlayerTime = playerTime;
    }
}
