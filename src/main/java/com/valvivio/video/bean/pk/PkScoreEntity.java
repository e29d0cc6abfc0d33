package com.valvivio.video.bean.pk;

import java.util.List;

/** PK 分数和双方贡献榜 */
public class PkScoreEntity {
    private int fromScore;
    private int toScore;
    private List<User> fromRank;
    private List<User> toRank;

    public int getFromScore() {
        return fromScore;
    }

    public void setFromScore(int fromScore) {
        this.fromScore = fromScore;
    }

    public int getToScore() {
        return toScore;
    }

    public void setToScore(int toScore) {
        this.toScore = toScore;
    }

    public List<User> getFromRank() {
        return fromRank;
    }

    public void setFromRank(List<User> fromRank) {
        this.fromRank = fromRank;
    }

    public List<User> getToRank() {
        return toRank;
    }

    public void setToRank(List<User> toRank) {
        this.toRank = toRank;
    }

    public static class User {
        private String logourl;
        private boolean listStealth;

        public String getLogourl() {
            return logourl;
        }

        public boolean isListStealth() {
            return listStealth;
        }
    }
}
