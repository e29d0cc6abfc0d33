package com.valvivio.video.bean.pay;

/**
 * Whether a ticket paid for watching the paid live.
 */
public class UserTicketResult {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
