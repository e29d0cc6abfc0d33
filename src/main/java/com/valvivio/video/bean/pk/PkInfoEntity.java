package com.valvivio.video.bean.pk;

import com.valvivio.video.bean.guess.PkGuessScoreEntity;

/** PK 开始 */
public class PkInfoEntity {
    private String pkId;
    private String nameOtherSide;
    private String otherName;
    private String otherNickName;
    private String nickNameYou;
    private String otherSideVid;
    private boolean revenge;
    private Long startTime;
    private Long endTime;
    private Long delayEndTime;
    private long mainEndTime;
    private Long delayMainEndTime;
    private Long pkGuessEndTime;
    private int yourWinNum;
    private int otherSideWinNum;
    private PkGuessScoreEntity fromGuess; // 竞猜
    private PkGuessScoreEntity toGuess;
    private long heartBeatFrequency;
    private boolean hidePk;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getNameOtherSide() {
        return nameOtherSide;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public void setNickNameYou(String nickNameYou) {
        this.nickNameYou = nickNameYou;
    }

    public String getOtherSideVid() {
        return otherSideVid;
    }

    public void setOtherSideVid(String otherSideVid) {
        this.otherSideVid = otherSideVid;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public void setRevenge(boolean revenge) {
        this.revenge = revenge;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getDelayEndTime() {
        return delayEndTime;
    }

    public void setDelayEndTime(Long delayEndTime) {
        this.delayEndTime = delayEndTime;
    }

    public long getMainEndTime() {
        return mainEndTime;
    }

    public void setMainEndTime(long mainEndTime) {
        this.mainEndTime = mainEndTime;
    }

    public Long getDelayMainEndTime() {
        return delayMainEndTime;
    }

    public Long getPkGuessEndTime() {
        return pkGuessEndTime;
    }

    public void setPkGuessEndTime(Long pkGuessEndTime) {
        this.pkGuessEndTime = pkGuessEndTime;
    }

    public int getYourWinNum() {
        return yourWinNum;
    }

    public void setYourWinNum(int yourWinNum) {
        this.yourWinNum = yourWinNum;
    }

    public int getOtherSideWinNum() {
        return otherSideWinNum;
    }

    public void setOtherSideWinNum(int otherSideWinNum) {
        this.otherSideWinNum = otherSideWinNum;
    }

    public PkGuessScoreEntity getFromGuess() {
        return fromGuess;
    }

    public void setFromGuess(PkGuessScoreEntity fromGuess) {
        this.fromGuess = fromGuess;
    }

    public PkGuessScoreEntity getToGuess() {
        return toGuess;
    }

    public void setToGuess(PkGuessScoreEntity toGuess) {
        this.toGuess = toGuess;
    }

    public long getHeartBeatFrequency() {
        return heartBeatFrequency;
    }

    public boolean isHidePk() {
        return hidePk;
    }
}
