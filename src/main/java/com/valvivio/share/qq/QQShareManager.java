package com.valvivio.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvivio.share.IQQShare;
import com.valvivio.share.R;
import com.valvivio.share.ShareBlock;
import com.valvivio.share.model.IShareManager;
import com.valvivio.share.model.ShareContent;

/**
 * 分享到QQ好友
 */
public class QQShareManager implements IShareManager {
    private QQShare mQQShare;
    private Context mContext;
    private IQQShare iqqShare;

    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(mContext, mContext.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            if (iqqShare != null) {
                iqqShare.onComplete(o);
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(mContext, mContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
            if (iqqShare != null) {
                iqqShare.onError(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, mContext.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            if (iqqShare != null) {
                iqqShare.onCancel();
            }
        }
    };

    public QQShareManager(Context context) {
        String qqAppId = ShareBlock.getInstance().getQQAppId();
        mContext = context;
        // 没有QQ应用id时不分享
        if (!TextUtils.isEmpty(qqAppId)) {
            Tencent tencent = Tencent.createInstance(qqAppId, mContext);
            mQQShare = new QQShare(context, tencent.getQQToken());
        }
    }

    /**
     * 图文链接
     */
    private void shareWebPage(final Activity activity, final ShareContent shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.getTitle());
        params.putString("summary", shareContent.getContent());
        params.putString("targetUrl", shareContent.getURL());
        params.putString("imageUrl", shareContent.getImageUrl());
        iqqShare = shareContent.getIqqShare();
        doShareToQQ(activity, params);
    }

    /**
     * 纯图片
     */
    private void sharePicture(final Activity activity, final ShareContent shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", shareContent.getImageUrl());
        iqqShare = shareContent.getIqqShare();
        doShareToQQ(activity, params);
    }

    private void doShareToQQ(final Activity activity, final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mQQShare != null) {
                    mQQShare.shareToQQ(activity, params, iUiListener);
                }
            }
        });
    }

    public static void release() {
        TemporaryStorage.remove("shareToQQ");
    }

    @Override
    public void share(final ShareContent shareContent, final int shareType) {
        switch (shareContent.getShareWay()) {
            case 3:
                shareWebPage((Activity) mContext, shareContent);
                break;
            case 2:
                sharePicture((Activity) mContext, shareContent);
                break;
        }
    }
}
