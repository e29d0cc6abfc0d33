package com.valvivio.video.bean.pk;

/** 惩罚阶段的分数 */
public class PunishScoreEntity {
    private int punishCurrentScore;
    private int punishMaxScore;

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }

    public void setPunishCurrentScore(int punishCurrentScore) {
        this.punishCurrentScore = punishCurrentScore;
    }

    public int getPunishMaxScore() {
        return punishMaxScore;
    }

    public void setPunishMaxScore(int punishMaxScore) {
        this.punishMaxScore = punishMaxScore;
    }
}
