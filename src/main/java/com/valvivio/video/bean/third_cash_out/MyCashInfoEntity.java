package com.valvivio.video.bean.third_cash_out;

/**
 * The user's cash-out state: code 1 not certified, 2 no bank card yet, otherwise bankCard and
 * info are set.
 */
public class MyCashInfoEntity {

    private int code;
    private String accountName;
    private BindBankInfoEntity bankCard;
    private CashOutEntity info;

    public int getCode() {
        return code;
    }

    public String getAccountName() {
        return accountName;
    }

    public BindBankInfoEntity getBankCard() {
        return bankCard;
    }

    public CashOutEntity getInfo() {
        return info;
    }
}
