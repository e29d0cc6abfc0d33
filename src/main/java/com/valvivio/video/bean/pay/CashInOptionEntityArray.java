package com.valvivio.video.bean.pay;

import java.util.List;

public class CashInOptionEntityArray {
    private List<CashInOptionEntity> options;

    public List<CashInOptionEntity> getOptions() {
        return options;
    }
}
