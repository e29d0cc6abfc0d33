/*
 * Data for an opened red envelope: the int value and best fields, a time string, the envelope
 * details (redpackInfo) and the list of users who opened it. Only getters and setters are present,
 * with no validation or defaults.
 */
package com.valvivio.video.chat_new.object.entity;

import java.util.List;

/**
 * <pre>
 *     desc  : 打开的红包详情数据
 * </pre>
 */

public class ChatRedEnvelopDetailEntity {
    private int value;
    private int best;
    private String time;
    private RedEnvelopDetailEntity redpackInfo;
    private List<OpenRedDevelopUserEntity> openList;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public int getBest() {
        return best;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setRedpackInfo(RedEnvelopDetailEntity redpackInfo) {
        this.redpackInfo = redpackInfo;
    }

    public RedEnvelopDetailEntity getRedpackInfo() {
        return redpackInfo;
    }

    /**
     * The accessor pair is spelled "Openlist" but reads and writes the openList field; the list is
     * stored by reference.
     */
    public void setOpenlist(List<OpenRedDevelopUserEntity> openlist) {
        this.openList = openlist;
    }

    public List<OpenRedDevelopUserEntity> getOpenlist() {
        return openList;
    }
}
