/*
 * A plain stand-in for kongqw's WeChatHelper WeChatUserInfo, written for this app: the WeChat
 * user's profile after a sign-in. Data only; the stand-in never signs anyone in.
 */
package com.kongqw.wechathelper.net.response;

public class WeChatUserInfo {

    private String nickname;
    private String sex;
    private String headimgurl;
    private String openid;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
