package com.valvivio.video.bean.pk;

/** PK 贡献榜 */
public class PkRollListEntity {
    private String nickname;
    private String logoUrl;
    private int score;
    private int vipLevel;
    private int nobelLevel;
    private int guardianType;
    private int guardianLevel;
    private boolean listStealth;

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getScore() {
        return score;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getNobelLevel() {
        return nobelLevel;
    }

    public int getGuardianType() {
        return guardianType;
    }

    public int getGuardianLevel() {
        return guardianLevel;
    }

    public boolean isListStealth() {
        return listStealth;
    }
}
