/*
 * Shared base for the WeChat pay and share managers. Both constructors keep the context and read
 * the WeChat app id from the ShareBlock singleton, calling registerApp only when that id is
 * non-empty; the second constructor also stores a NoInstallWeiXinListener in the public listener
 * field.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.valvivio.share.ShareBlock;

@Deprecated
public class WechatBaseManager {

    protected String mWeChatAppId;
    protected Context mContext;

    public NoInstallWeiXinListener listener;

    public WechatBaseManager(Context context) {
        mContext = context;
        mWeChatAppId = ShareBlock.getInstance().getWechatAppId();
        if (!TextUtils.isEmpty(mWeChatAppId)) {
            registerApp(context);
        }
    }

    public WechatBaseManager(Context context, NoInstallWeiXinListener listener) {
        mContext = context;
        mWeChatAppId = ShareBlock.getInstance().getWechatAppId();
        this.listener = listener;
        if (!TextUtils.isEmpty(mWeChatAppId)) {
            registerApp(context);
        }
    }

    private void registerApp(Context context) {
    }

    public static void release() {
    }

    public interface NoInstallWeiXinListener {
        public void noInstall();
    }
}
