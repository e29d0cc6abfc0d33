package com.valvivio.video.bean.guess;

/**
 * One line of the guessing history. type 0 put, 1 won, 2 lost, 3 draw, 4 invalid.
 */
public class GuessHisEntity {

    private int type;
    private String typeDesc;
    private String amountDesc;
    private String createAt;

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getCreateAt() {
        return createAt;
    }
}
