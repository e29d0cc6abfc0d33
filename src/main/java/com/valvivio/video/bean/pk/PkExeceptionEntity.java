package com.valvivio.video.bean.pk;

/** PK 异常结束 */
public class PkExeceptionEntity {
    private String pkId;
    private String reason;

    public String getPkId() {
        return pkId;
    }

    public String getReason() {
        return reason;
    }
}
