package com.valvivio.video.bean;

/** 抢板凳的结果 */
public class GrabBenchGrabResponse {
    private int status;
    private int benchNo;

    public int getStatus() {
        return status;
    }

    public int getBenchNo() {
        return benchNo;
    }
}
