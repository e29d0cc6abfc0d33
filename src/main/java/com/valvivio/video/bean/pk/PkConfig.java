package com.valvivio.video.bean.pk;

public class PkConfig {
    private Long currentTimestamp;

    public Long getCurrentTimestamp() {
        return currentTimestamp;
    }
}
