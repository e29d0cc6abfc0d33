/*
 * Shares ShareContent to Qzone through the Tencent SDK's QzoneShare. share picks a path from the
 * content's share way; both paths pack title, summary, target URL and a one-item image list into a
 * Bundle, store the content's IQQShare listener, and post the share onto the SDK main handler. One
 * shared IUiListener then shows a toast and forwards the result to the stored listener. Without a
 * configured app id no QzoneShare is created and shares do nothing.
 */
package com.valvivio.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.connect.share.QzoneShare;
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

import java.util.ArrayList;

public class QQZoneShareManager implements IShareManager {
    private QzoneShare mQQShare;
    private Context mContext;
    private IQQShare iqqShare;
    /**
     * Reads iqqShare when a result arrives, so results go to the listener of the latest share
     * call; mContext must be non-null for the toasts.
     */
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

    public QQZoneShareManager(Context context) {
        String qqAppId = ShareBlock.getInstance().getQQAppId();
        mContext =context;
        // Without an app id mQQShare stays null and doShareToQzone skips the share without
        // notifying any listener.
        if (!TextUtils.isEmpty(qqAppId)){
            Tencent tencent = Tencent.createInstance(qqAppId, mContext);
            mQQShare = new QzoneShare(context, tencent.getQQToken());
        }
    }

    private void shareWebPage(final Activity activity, final ShareContent shareContent) {
        Bundle bundle = new Bundle();
        shareWebPageQzone(activity, shareContent, bundle);
    }



    private void shareWebPageQzone(final Activity activity, final ShareContent shareContent, final Bundle bundle) {
        bundle.putString("title", shareContent.getTitle());
        bundle.putString("summary", shareContent.getContent());
        // Both paths send req_type 1 and the same keys, so web page and picture shares build equal
        // bundles.
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", shareContent.getURL());
        ArrayList<String> shareImages = new ArrayList<>();
        // A null image URL is still added, so the list always holds exactly one entry.
        shareImages.add(shareContent.getImageUrl());
        bundle.putStringArrayList("imageUrl", shareImages);
        iqqShare = shareContent.getIqqShare();
        doShareToQzone(activity, bundle);
    }

    /**
     * 分享图片到QQ空间
     *
     * @param activity 上下文
     */
    private void sharePicture(final Activity activity, final ShareContent shareContent) {
        final Bundle params = new Bundle();
        params.putString("title", shareContent.getTitle());
        params.putString("summary", shareContent.getContent());
        params.putString("targetUrl", shareContent.getURL());
        params.putInt("req_type", 1);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareContent.getImageUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        iqqShare = shareContent.getIqqShare();
        doShareToQzone(activity, params);
    }

    /**
     * 创建好Bundle 将其分享给qq
     *
     * @param params 分享的参数
     */
    private void doShareToQzone(final Activity activity, final Bundle params) {
        // Posting to the main handler starts the SDK share on the main thread whichever thread
        // called share.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mQQShare != null) {
                    mQQShare.shareToQzone(activity, params, iUiListener);

                }
            }
        });
    }


    /**
     * Static, so it touches no instance state; it removes the SDK's stored shareToQzone entry.
     */
    public static void release(){
        TemporaryStorage.remove("shareToQzone");
    }


    @Override
    public void share(final ShareContent shareContent, final int shareType) {
        // 3 selects the web page path and 2 the picture path; other ways do nothing and shareType
        // is unused. mContext must be an Activity or the cast throws.
        int shareWay = shareContent.getShareWay();
        switch (shareWay) {
            case 3:

                shareWebPage((Activity) mContext, shareContent);
                break;
            case 2:
                sharePicture((Activity) mContext, shareContent);
                break;
        }
    }
}
