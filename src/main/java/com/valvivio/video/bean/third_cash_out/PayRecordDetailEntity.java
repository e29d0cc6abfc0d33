package com.valvivio.video.bean.third_cash_out;

import java.io.Serializable;

/**
 * One cash-out: when it was asked for, where it is paid (platformText) and rmb in fen.
 */
public class PayRecordDetailEntity implements Serializable {

    private int id;
    private String commitTime;
    private String platformText;
    private long rmb;

    public int getId() {
        return id;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getPlatformText() {
        return platformText;
    }

    public long getRmb() {
        return rmb;
    }
}
