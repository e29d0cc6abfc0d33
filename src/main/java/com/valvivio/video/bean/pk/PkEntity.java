package com.valvivio.video.bean.pk;

import com.valvivio.video.bean.guess.PkGuessScoreEntity;
import com.valvivio.video.bean.user.User;

import java.util.List;

/** 进入直播间时正在进行的 PK */
public class PkEntity {
    private String pkId;
    private int pkStatus; // 4, 5 惩罚中
    private String yourName;
    private String yourNickname;
    private String yourLogourl;
    private int yourScore;
    private int yourWinNum;
    private PkGuessScoreEntity yourGuess;
    private List<PkScoreEntity.User> yourRank;
    private String otherSideName;
    private String otherSideNickname;
    private String otherSideLogourl;
    private String otherSideVid;
    private int otherSideScore;
    private int otherSideWinNum;
    private PkGuessScoreEntity otherSideGuess;
    private List<PkScoreEntity.User> otherSideRank;
    private Long pkStartTime;
    private Long pkEndTime;
    private Long pkDelayEndTime;
    private long pkMainEndTime;
    private Long pkDelayMainEndTime;
    private Long pkGuessEndTime;
    private Long punishEndTime;
    private int pkResult;
    private int punishMaxScore;
    private int punishCurrentScore;
    private boolean hidePk;

    public String getPkId() {
        return pkId;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public String getYourName() {
        return yourName;
    }

    public String getYourNickname() {
        return yourNickname;
    }

    public String getYourLogourl() {
        return yourLogourl;
    }

    public int getYourScore() {
        return yourScore;
    }

    public int getYourWinNum() {
        return yourWinNum;
    }

    public PkGuessScoreEntity getYourGuess() {
        return yourGuess;
    }

    public List<PkScoreEntity.User> getYourRank() {
        return yourRank;
    }

    public String getOtherSideName() {
        return otherSideName;
    }

    public String getOtherSideNickname() {
        return otherSideNickname;
    }

    public String getOtherSideLogourl() {
        return otherSideLogourl;
    }

    public String getOtherSideVid() {
        return otherSideVid;
    }

    public int getOtherSideScore() {
        return otherSideScore;
    }

    public int getOtherSideWinNum() {
        return otherSideWinNum;
    }

    public PkGuessScoreEntity getOtherSideGuess() {
        return otherSideGuess;
    }

    public List<PkScoreEntity.User> getOtherSideRank() {
        return otherSideRank;
    }

    public Long getPkStartTime() {
        return pkStartTime;
    }

    public Long getPkEndTime() {
        return pkEndTime;
    }

    public Long getPkDelayEndTime() {
        return pkDelayEndTime;
    }

    public long getPkMainEndTime() {
        return pkMainEndTime;
    }

    public Long getPkDelayMainEndTime() {
        return pkDelayMainEndTime;
    }

    public Long getPkGuessEndTime() {
        return pkGuessEndTime;
    }

    public Long getPunishEndTime() {
        return punishEndTime;
    }

    public int getPkResult() {
        return pkResult;
    }

    public int getPunishMaxScore() {
        return punishMaxScore;
    }

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }

    public boolean isHidePk() {
        return hidePk;
    }
}
