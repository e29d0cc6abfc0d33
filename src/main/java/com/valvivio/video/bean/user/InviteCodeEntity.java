package com.valvivio.video.bean.user;

public class InviteCodeEntity {
    private boolean check;

    public boolean isCheck() {
        return check;
    }
}
