package com.valvivio.video.bean.third_cash_out;

import java.io.Serializable;

/**
 * A bank branch the user picked: its bank, branch name and number.
 */
public class BankBranchInfoEntity implements Serializable {

    private String bankname;
    private String branchname;
    private String number;

    public String getBankname() {
        return bankname;
    }

    public String getBranchname() {
        return branchname;
    }

    public String getNumber() {
        return number;
    }
}
