/*
 * Builds bottom-sheet share menus and share-related values for the rest of the app.
 * getShareBuilder inflates the share menu and tags each item with a SHARE_* code. It then drops
 * the QQ, Weibo and WeChat groups when their strings are empty. Through isNeedRemove it then keeps
 * only items matching the server list stored in preferences under "share_button_list".
 * getSupportShareJsonArray builds the same kind of filtered list but in the SHARE_TYPE_*
 * numbering, so the two constant groups give one platform different numbers. addAppName and
 * shareTypeString are standalone helpers for share URLs and analytics names.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ccvideo.R;
import com.cocosw.bottomsheet.ActionMenuItem;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.db.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareDialogUtils {
    /**
     * Compares every menu item with every entity from getPreferenceShareList by the type code set
     * in getShareBuilder, so it must run after those codes are assigned. A matched item takes the
     * entity's title when one is given and is marked isTarget, and the result is true once any
     * item matched. A null or empty preference list returns false at once, which tells
     * getShareBuilder to leave the menu unfiltered. Example: entities of types 1 and 8 mark the
     * WeChat and copy-link items, if both are still in the menu.
     */
    public static boolean isNeedRemove(BottomSheet.Builder builder, Activity activity) {
        boolean isOpen = false;
        List<ShareEntity> shareEntities = getPreferenceShareList(activity);
        if(shareEntities == null || shareEntities.size() == 0) {
            return false;
        }
        for (int i = 0; i < builder.getMenu().size(); i++) {
            for (ShareEntity shareEntity : shareEntities) {
                if (builder.getMenu().getActionMenuItem(i).type == shareEntity.type) {
                    if (!TextUtils.isEmpty(shareEntity.title)) {
                        builder.getMenu().getActionMenuItem(i).setTitle(shareEntity.title);
                    }
                    builder.getMenu().getActionMenuItem(i).isTarget = true;
                    isOpen = true;
                }
            }
        }
        return isOpen;
    }

    /**
     * Menu-item type codes written by getShareBuilder and compared with ShareEntity.type; the
     * SHARE_TYPE_* group below numbers the same platforms differently.
     */
    public static final int SHARE_COPY_LINK = 8;
    public static final int SHARE_WET_CHAT = 1;
    public static final int SHARE_WET_CHAT_EXTEND = 2;
    public static final int SHARE_WET_CHAT_CIRCLE_EXTEND = 3;
    public static final int SHARE_WET_CHAT_CIRCLE = 4;
    public static final int SHARE_QQ = 5;
    public static final int SHARE_QQ_ZONE = 6;

    public static BottomSheet.Builder getShareBuilder(Activity activity) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        builder.sheet(R.menu.share);
        // Maps each inflated item's resource id to a SHARE_* code; ids not listed here, such as
        // the promotion items, get no code from this loop.
        for (int i = 0; i < builder.getMenu().size(); i++) {
            switch (builder.getMenu().getActionMenuItem(i).getItemId()) {
                case R.id.menu_share_qq:
                    builder.getMenu().getActionMenuItem(i).type = SHARE_QQ;
                    break;
                case R.id.menu_share_qq_zone:
                    builder.getMenu().getActionMenuItem(i).type = SHARE_QQ_ZONE;
                    break;
                case R.id.menu_share_weixin:
                    builder.getMenu().getActionMenuItem(i).type = SHARE_WET_CHAT;
                    break;
                case R.id.menu_share_weixin_circle:
                    builder.getMenu().getActionMenuItem(i).type = SHARE_WET_CHAT_CIRCLE;
                    break;
                case R.id.menu_share_weibo:
                    builder.getMenu().getActionMenuItem(i).type = SHARE_WEI_BO;
                    break;

                case R.id.menu_share_copy_url:
                    builder.getMenu().getActionMenuItem(i).type = SHARE_COPY_LINK;
                    break;
            }
        }
        //移出未支持的分享选项;
        String qq = "";
        // Each platform is removed by resource id as a group when its string is empty; the WeChat
        // group also takes the two promotion items.
        if (TextUtils.isEmpty(qq)) {
            builder.remove(R.id.menu_share_qq);
            builder.remove(R.id.menu_share_qq_zone);
        }
        //移出未支持的分享选项;
        String weibo = "";
        if (TextUtils.isEmpty(weibo)) {
            builder.remove(R.id.menu_share_weibo);
        }
        //移出未支持的分享选项;
        String weChat = "";
        if (TextUtils.isEmpty(weChat)) {
            builder.remove(R.id.menu_share_weixin_circle);
            builder.remove(R.id.menu_share_weixin);
            builder.remove(R.id.menu_share_wx_promotion);
            builder.remove(R.id.menu_share_friend_promotion);
        }
        // The menu is narrowed to isTarget items only when the preference list matched something;
        // Iterator.remove allows deleting from mItems while walking it. Example: with only type 8
        // stored, every item but copy-link is removed.
        if(isNeedRemove(builder, activity)){
            Iterator<ActionMenuItem> list=builder.getMenu().mItems.iterator();

            while (list.hasNext()){
                if(!list.next().isTarget){
                    list.remove();
                }
            }
        }

        return builder;
    }

    /**
     * Applies the same platform removals as getShareBuilder to the share_more menu, but items get
     * no type codes and no preference filtering.
     */
    public static BottomSheet.Builder getShareMoreBuilder(Activity activity) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        builder.sheet(R.menu.share_more);
        //移出未支持的分享选项;
        String qq = "";
        if (TextUtils.isEmpty(qq)) {
            builder.remove(R.id.menu_share_qq);
            builder.remove(R.id.menu_share_qq_zone);
        }
        //移出未支持的分享选项;
        String weibo = "";
        if (TextUtils.isEmpty(weibo)) {
            builder.remove(R.id.menu_share_weibo);
        }
        //移出未支持的分享选项;
        String weChat = "";
        if (TextUtils.isEmpty(weChat)) {
            builder.remove(R.id.menu_share_weixin_circle);
            builder.remove(R.id.menu_share_weixin);
            builder.remove(R.id.menu_share_wx_promotion);
            builder.remove(R.id.menu_share_friend_promotion);
        }
        return builder;
    }

    public static String addAppName(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("app_name")) {
            return url;
        }
        if (url.contains("?")) {
            url += "&app_name=" + ChannelUtil.getAppShareType();
        } else {
            url += "?app_name=" + ChannelUtil.getAppShareType();
        }
        return url;
    }

    /**
     * Parses the JSON list saved under "share_button_list" with GsonUtil; callers treat a null or
     * empty result as no server configuration.
     */
    public static List<ShareEntity> getPreferenceShareList(Context context) {
        String share = Preferences.getInstance(context).getString("share_button_list");
        return GsonUtil.fromJson(share, new TypeToken<List<ShareEntity>>() {
        }.getType());
    }

    /**
     * 获得后台配置的按钮
     */
    public static String getSupportShareJsonArray(Context context) {
        // Collects codes in a fixed order: QQ, QQ zone, Weibo, WeChat, WeChat circle (each only
        // when its string is non-empty), then copy in every case.
        List<Integer> shareArray = new ArrayList<>();
        //移出未支持的分享选项;
        String qq = "";
        if (!TextUtils.isEmpty(qq)) {
            shareArray.add(SHARE_TYPE_QQ);
            shareArray.add(SHARE_TYPE_QQ_ZONE);
        }
        //移出未支持的分享选项;
        String weibo = "";
        if (!TextUtils.isEmpty(weibo)) {
            shareArray.add(SHARE_TYPE_WEIBO);
        }
        //移出未支持的分享选项;
        String weChat = "";
        if (!TextUtils.isEmpty(weChat)) {
            shareArray.add(SHARE_TYPE_WETCHAT);
            shareArray.add(SHARE_TYPE_WETCHAT_CIRCLE);
        }

        shareArray.add(SHARE_TYPE_COPY);

        List<ShareEntity> list = getPreferenceShareList(context);
        // Without a stored list, every collected code is returned as a JSON array, e.g. [6] when
        // only copy was added.
        if (list == null || list.size() == 0) {
            return GsonUtil.toJson(shareArray);
        }
        List<Integer> shareTemp = new ArrayList<>();
        // Translates each SHARE_TYPE_* code to its menu code (3↔5 QQ, 4↔6 QQ zone, 5↔7 Weibo, 1↔1
        // WeChat, 2↔4 WeChat circle, 6↔8 copy) and keeps it when a stored entity has that menu
        // type. Output follows shareArray's order and drops codes absent from preferences. A menu
        // type stored twice adds its code twice. Example: shareArray [6] with an entity of type 8
        // gives [6].
        for (int i = 0; i < shareArray.size(); i++) {
            for (ShareEntity entity : list) {
                if (shareArray.get(i) == 3 && entity.type == 5) {
                    shareTemp.add(shareArray.get(i));
                } else if (shareArray.get(i) == 4 && entity.type == 6) {
                    shareTemp.add(shareArray.get(i));
                } else if (shareArray.get(i) == 5 && entity.type == 7) {
                    shareTemp.add(shareArray.get(i));
                } else if (shareArray.get(i) == 1 && entity.type == 1) {
                    shareTemp.add(shareArray.get(i));
                } else if (shareArray.get(i) == 2 && entity.type == 4) {
                    shareTemp.add(shareArray.get(i));
                } else if (shareArray.get(i) == 6 && entity.type == 8) {
                    shareTemp.add(shareArray.get(i));
                }
            }
        }
        return GsonUtil.toJson(shareTemp);
    }

    public static final int SHARE_WEI_BO = 7;
    public static final int SHARE_TYPE_WETCHAT = 1;
    public static final int SHARE_TYPE_WETCHAT_CIRCLE = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QQ_ZONE = 4;
    public static final int SHARE_TYPE_WEIBO = 5;
    public static final int SHARE_TYPE_COPY = 6;
    public static final int SHARE_TYPE_GOOGLE = 7;
    public static final int SHARE_TYPE_FACEBOOK = 8;
    public static final int SHARE_TYPE_TWITTER = 9;
    public static final int SHARE_TYPE_LINE = 10;

    /**
     * Returns the platform names that StatisticsUtil.statisticSocialEvent compares against; copy
     * and the codes after it map to "".
     */
    public static String shareTypeString(int shareType) {
        switch (shareType) {
            case SHARE_TYPE_WETCHAT:
                return "weixin";
            case SHARE_TYPE_WETCHAT_CIRCLE:
                return "weixin_circle";
            case SHARE_TYPE_QQ:
                return "qq";
            case SHARE_TYPE_QQ_ZONE:
                return "qq_zone";
            case SHARE_TYPE_WEIBO:
                return "weibo";
            default:
                return "";
        }
    }
}
