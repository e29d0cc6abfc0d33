package com.valvivio.video.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ccvideo.R;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.CenterUserInfoActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;

import java.io.File;

/**
 * 各版本“我的”页、用户主页共用的入口：用户列表 / 主页、编辑资料、分享用户主页，以及个人中心页顶部的设置、分享、个人卡片、消息。
 */
public class MineCenterUtil {

    /**
     * 打开某个用户的页面（主页、粉丝、关注、贡献榜等），用户号放在 extra_user_id
     */
    public static void startUserPage(Activity activity, Class<? extends Activity> page, String userId) {
        Intent intent = new Intent(activity, page);
        intent.putExtra("extra_user_id", userId);
        activity.startActivity(intent);
    }

    /**
     * 编辑资料页，带上当前资料
     */
    public static void editUserInfo(Activity activity, User user) {
        Intent intent = new Intent(activity, CenterUserInfoActivity.class);
        intent.putExtra("extra_is_register", false);
        intent.putExtra("nickname", user.getNickname());
        intent.putExtra("headimgurl", user.getLogourl());
        intent.putExtra("sex", user.getGender());
        intent.putExtra("city", user.getLocation());
        intent.putExtra("description", user.getSignature());
        intent.putExtra("birthday", user.getBirthday());
        activity.startActivity(intent);
    }

    /**
     * 分享用户主页：复制链接，或以应用图标为图分享到所选平台
     */
    public static void showSharePanel(final Activity activity, final User user) {
        ShareDialogUtils.getShareBuilder(activity).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String shareUrl = ShareDialogUtils.addAppName(user.getShare_url());
                        String[] desc = Utils.getShareTitleAndDescript(activity, 4, user.getNickname(), "", user.getName(), "");
                        if (which == R.id.menu_share_copy_url) {
                            Utils.copyToClipboard(activity, desc[1] + shareUrl);
                        } else {
                            String logoPath = activity.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                            Utils.shareContent(activity, which, new ShareContentWebpage(desc[0], desc[1], shareUrl, logoPath), "video");
                        }
                    }
                }).build().show();
    }

    /**
     * 个人中心页顶部的入口：设置、分享自己的主页、个人卡片（自己的主页）、消息
     */
    public static void openMineEntry(Activity activity, int viewId) {
        switch (viewId) {
            case R.id.mine_settings:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.mine_share:
                showSharePanel(activity, YZBApplication.getUser_2());
                break;
            case R.id.cardview:
                startUserPage(activity, UserCenterActivity.class, YZBApplication.getSp().getUserNumber());
                break;
            case R.id.message_layout:
                activity.startActivity(new Intent(activity, MessageActivity.class));
                break;
            default:
                break;
        }
    }
}
