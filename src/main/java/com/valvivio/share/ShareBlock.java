package com.valvivio.share;

/**
 * 第三方分享与登录的配置：微信、微博、QQ的应用id
 */
public class ShareBlock {

    private static ShareBlock sInstance;

    private String mWechatAppId = "";
    private String mWeiboAppKey = "";
    private String mQQAppId = "";
    private String mWeiboRedirectUrl = "";

    private ShareBlock() {
    }

    public static synchronized ShareBlock getInstance() {
        if (sInstance == null) {
            sInstance = new ShareBlock();
        }
        return sInstance;
    }

    public void initShare(String wechatAppId, String weiboAppKey, String qqAppId, String weiboRedirectUrl) {
        mWechatAppId = wechatAppId;
        mWeiboAppKey = weiboAppKey;
        mQQAppId = qqAppId;
        mWeiboRedirectUrl = weiboRedirectUrl;
    }

    public String getWechatAppId() {
        return mWechatAppId;
    }

    public String getQQAppId() {
        return mQQAppId;
    }
}
