package com.valvivio.video.bean;

import java.util.List;

public class UserGiftRecordeArray {
    private List<UserGiftRecordEntity> retinfo;

    public List<UserGiftRecordEntity> getRetinfo() {
        return retinfo;
    }
}
