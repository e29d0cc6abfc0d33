/*
 * Carries an anchor nickname with two coin amounts. The setters take int and widen it into the
 * long fields, so a stored amount never exceeds the int range.
 */
package com.valvivio.video.bean;

public class SurpassInfoEntity {

    private String anchorNickname;
    private long needEcoin;
    private long currentEcoin;

    public void setAnchorName(String name){
        anchorNickname = name;
    }

    public String getAnchorName(){
        return anchorNickname;
    }

    public void setNeedEcoin(int ecoin){
        this.needEcoin = ecoin;
    }

    public long getNeedEcoin(){
        return needEcoin;
    }

    public void setCurrentEcoin(int ecoin){
        this.currentEcoin = ecoin;
    }

    public long getCurrentEcoin(){
        return currentEcoin;
    }

}
