package com.valvivio.share.weibo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvivio.share.R;
import com.valvivio.share.model.IShareManager;
import com.valvivio.share.model.ShareContent;

/**
 * 分享到微博：把文字和链接交给微博客户端发布
 */
public class WeiboShareManager implements IShareManager {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Context mContext;

    public WeiboShareManager(Context context) {
        mContext = context;
    }

    @Override
    public void share(ShareContent shareContent, int shareType) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareContent.getTitle())) {
            text.append(shareContent.getTitle());
        }
        if (!TextUtils.isEmpty(shareContent.getContent())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(shareContent.getContent());
        }
        // 纯文本分享时链接已在内容中
        if (shareContent.getShareWay() != 1 && !TextUtils.isEmpty(shareContent.getURL())) {
            text.append(' ').append(shareContent.getURL());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            Toast.makeText(mContext, mContext.getString(R.string.share_weibo_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, mContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
