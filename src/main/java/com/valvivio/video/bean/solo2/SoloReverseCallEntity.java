package com.valvivio.video.bean.solo2;

import java.io.Serializable;

/**
 * An anchor (mlInfo) calls the user back; countDown is how many seconds the call rings,
 * receiveCallTime the local time in milliseconds it was received.
 */
public class SoloReverseCallEntity implements Serializable {

    private SoloEntity mlInfo;
    private String title;
    private int countDown;
    private long receiveCallTime;

    public SoloEntity getMlInfo() {
        return mlInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public long getReceiveCallTime() {
        return receiveCallTime;
    }

    public void setReceiveCallTime(long receiveCallTime) {
        this.receiveCallTime = receiveCallTime;
    }
}
