/*
 * Sends text, images, web pages and music to WeChat through WeChatHelper. share picks a method
 * from the content's share way. Each method builds its payload from ShareContent and converts the
 * numeric share type to a Scene with getScene, and thumbnails and shared images are sized to
 * THUMB_SIZE on both sides. Every listener handed to the helper has empty callbacks, so the caller
 * learns nothing of success, cancel or failure.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.kongqw.wechathelper.WeChatHelper;
import com.kongqw.wechathelper.enums.Scene;
import com.kongqw.wechathelper.listener.OnWeChatShareListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valvivio.share.model.IShareManager;
import com.valvivio.share.model.ShareContent;
import com.valvivio.share.util.ShareUtil;

public class WechatShareManager extends WechatBaseManager implements IShareManager {


    /**
     * Share types 0 and 1 map to the Session and Timeline scenes; getScene also accepts 2 and 3.
     */
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;

    private final Context mContext;

    /**
     * A value of 150 pixels, passed as both width and height for thumbnails and shared images.
     */
    private static final int THUMB_SIZE = 150;

    public WechatShareManager(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Any value other than 0 to 3, such as 5, leaves the switch and gets the default Session
     * scene.
     */
    private Scene getScene(int shareType) {
        switch (shareType) {
            case WEIXIN_SHARE_TYPE_TALK:
                return Scene.Session;
            case WEIXIN_SHARE_TYPE_FRENDS:
                return Scene.Timeline;
            case 2:
                return Scene.Favorite;
            case 3:
                return Scene.SpecifiedContact;
        }
        return Scene.Session;
    }

    private void shareText(final int shareType, ShareContent shareContent) {
        // Only the content field is sent; the title, URL and image are not used for text.
        String textToShare = shareContent.getContent();
        WeChatHelper.getInstance(mContext).shareText(textToShare, getScene(shareType), new OnWeChatShareListener() {
            @Override
            public void onWeChatShareAuthDenied(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareCancel(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareError(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareSentFailed(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareStart() {
            }

            @Override
            public void onWeChatShareSuccess(SendMessageToWX.Resp resp) {
            }
        });
    }

    private void sharePicture(final int shareType, ShareContent shareContent) {
        // The image URL is read as a local file path and decoded at full size; an unreadable path
        // gives null, which goes to the helper unchecked.
        Bitmap image = BitmapFactory.decodeFile(shareContent.getImageUrl());
        WeChatHelper.getInstance(mContext).shareImage(image, getScene(shareType), new OnWeChatShareListener() {
            @Override
            public void onWeChatShareAuthDenied(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareCancel(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareError(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareSentFailed(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareStart() {
            }

            @Override
            public void onWeChatShareSuccess(SendMessageToWX.Resp resp) {
            }
        }, THUMB_SIZE, THUMB_SIZE);
    }

    private void shareWebPage(final int shareType, ShareContent shareContent) {
        // This is a 150x150 centre crop; extractThumbNail returns null on a decode failure or when
        // out of memory, and that null is passed on as the thumbnail.
        Bitmap thumb = ShareUtil.extractThumbNail(shareContent.getImageUrl(), THUMB_SIZE, THUMB_SIZE, true);

        String url = shareContent.getURL();
        String title = shareContent.getTitle();
        String textToShare = shareContent.getContent();
        // Web page sharing is the only share wrapped in a try, and exceptions here are just
        // printed, so the caller gets no signal.
        try {
            WeChatHelper.getInstance(mContext).shareWebPage(thumb, getScene(shareType), url, title, textToShare, new OnWeChatShareListener() {
                @Override
                public void onWeChatShareAuthDenied(SendMessageToWX.Resp resp) {
                }

                @Override
                public void onWeChatShareCancel(SendMessageToWX.Resp resp) {
                }

                @Override
                public void onWeChatShareError(SendMessageToWX.Resp resp) {
                }

                @Override
                public void onWeChatShareSentFailed(SendMessageToWX.Resp resp) {
                }

                @Override
                public void onWeChatShareStart() {
                }

                @Override
                public void onWeChatShareSuccess(SendMessageToWX.Resp resp) {
                }
            }, THUMB_SIZE, THUMB_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareMusic(final int shareType, ShareContent shareContent) {
        Bitmap thumb = ShareUtil.extractThumbNail(shareContent.getImageUrl(), THUMB_SIZE, THUMB_SIZE, true);
        // The music URL is appended to the page URL as a #wechat_music_url= fragment; by string
        // concatenation, a null part becomes the text null.
        String url = shareContent.getURL() + "#wechat_music_url=" + shareContent.getMusicUrl();
        String title = shareContent.getTitle();
        String textToShare = shareContent.getContent();
        WeChatHelper.getInstance(mContext).shareMusic(thumb, getScene(shareType), url, title, textToShare, new OnWeChatShareListener() {
            @Override
            public void onWeChatShareAuthDenied(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareCancel(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareError(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareSentFailed(SendMessageToWX.Resp resp) {
            }

            @Override
            public void onWeChatShareStart() {
            }

            @Override
            public void onWeChatShareSuccess(SendMessageToWX.Resp resp) {
            }
        }, THUMB_SIZE, THUMB_SIZE);
    }

    @Override
    public void share(ShareContent shareContent, int shareType) {
        Log.i("WechatShareManager", "shareType = " + shareType);
        // share ways: 1 text, 2 picture, 3 web page, 4 music
        switch (shareContent.getShareWay()) {
            // A share way outside 1 to 4 matches no case, so nothing is sent.
            case 1: {
                shareText(shareType, shareContent);
            }
            break;
            case 3: {
                shareWebPage(shareType, shareContent);
            }
            break;
            case 2: {
                sharePicture(shareType, shareContent);
            }
            break;
            case 4: {
                shareMusic(shareType, shareContent);
            }
            break;
        }
    }
}
