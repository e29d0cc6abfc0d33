package com.valvivio.video.bean.login;

/**
 * The carrier sign-in SDK's answer: code "8000" with a token on success, otherwise msg.
 */
public class AliAuthEntity {

    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
