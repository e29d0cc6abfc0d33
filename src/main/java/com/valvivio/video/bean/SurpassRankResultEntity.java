/*
 * Holds two plain int values, result and needEcoin, each stored and returned unchanged by its
 * setter and getter.
 */
package com.valvivio.video.bean;

public class SurpassRankResultEntity {
    private int needEcoin;
    private int result;

    public int getResult() {
        return result;
    }

    public void setNeedEcoin(int needEcoin) {
        this.needEcoin = needEcoin;
    }

    public int getNeedEcoin() {
        return needEcoin;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
