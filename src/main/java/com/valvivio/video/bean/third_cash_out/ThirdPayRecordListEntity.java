package com.valvivio.video.bean.third_cash_out;

import java.util.List;

public class ThirdPayRecordListEntity {

    private int next;
    private List<PayRecordDetailEntity> list;

    public int getNext() {
        return next;
    }

    public List<PayRecordDetailEntity> getList() {
        return list;
    }
}
