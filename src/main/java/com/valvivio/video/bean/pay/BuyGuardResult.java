package com.valvivio.video.bean.pay;

/**
 * retval is "ok", or "E_ECOIN_NOT_ENOUGH" / "E_ASSET_ECOIN_NOT_ENOUGH" when the coins do not
 * suffice, otherwise reterr tells why.
 */
public class BuyGuardResult {

    private String retval;
    private String reterr;
    private BuyGuardResultEntity retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public BuyGuardResultEntity getRetinfo() {
        return retinfo;
    }
}
