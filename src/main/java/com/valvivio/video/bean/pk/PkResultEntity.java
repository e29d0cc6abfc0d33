package com.valvivio.video.bean.pk;

import com.valvivio.video.bean.user.User;

import java.util.List;

/** PK 结果: pkResult 1 胜, 2 负, 3 平 */
public class PkResultEntity {
    private String pkId;
    private int pkResult;
    private String yourName;
    private String otherSideName;
    private int yourScore;
    private int otherSideScore;
    private int yourWinNum;
    private int otherSideWinNum;
    private List<PkScoreEntity.User> yourRank;
    private List<PkScoreEntity.User> otherSideRank;
    private int punishMaxScore;
    private int punishCurrentScore;
    private Long punishEndTime;
    private boolean canRevenge;
    private int revengeApplyTimeout;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public int getPkResult() {
        return pkResult;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public void setOtherSideName(String otherSideName) {
        this.otherSideName = otherSideName;
    }

    public int getYourScore() {
        return yourScore;
    }

    public void setYourScore(int yourScore) {
        this.yourScore = yourScore;
    }

    public int getOtherSideScore() {
        return otherSideScore;
    }

    public void setOtherSideScore(int otherSideScore) {
        this.otherSideScore = otherSideScore;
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

    public List<PkScoreEntity.User> getYourRank() {
        return yourRank;
    }

    public void setYourRank(List<PkScoreEntity.User> yourRank) {
        this.yourRank = yourRank;
    }

    public List<PkScoreEntity.User> getOtherSideRank() {
        return otherSideRank;
    }

    public void setOtherSideRank(List<PkScoreEntity.User> otherSideRank) {
        this.otherSideRank = otherSideRank;
    }

    public int getPunishMaxScore() {
        return punishMaxScore;
    }

    public void setPunishMaxScore(int punishMaxScore) {
        this.punishMaxScore = punishMaxScore;
    }

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }

    public void setPunishCurrentScore(int punishCurrentScore) {
        this.punishCurrentScore = punishCurrentScore;
    }

    public Long getPunishEndTime() {
        return punishEndTime;
    }

    public boolean isCanRevenge() {
        return canRevenge;
    }

    public int getRevengeApplyTimeout() {
        return revengeApplyTimeout;
    }
}
