package com.valvivio.video.bean;

public class LoginEntity {
    private String name;
    private String sessionId;
    private boolean needNamePassword; // 还没有设置 ID 密码

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isNeedNamePassword() {
        return needNamePassword;
    }
}
