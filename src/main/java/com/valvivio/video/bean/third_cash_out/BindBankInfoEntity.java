package com.valvivio.video.bean.third_cash_out;

import java.io.Serializable;

/**
 * The bank card cash-outs are paid to.
 */
public class BindBankInfoEntity implements Serializable {

    private int id;
    private String accountName;
    private String accountNo;
    private String openBankName;
    private String openBankNo;

    public int getId() {
        return id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public String getOpenBankNo() {
        return openBankNo;
    }
}
