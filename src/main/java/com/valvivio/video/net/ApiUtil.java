package com.valvivio.video.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.BannerInfoEntity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardManager;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.BaseInfoEntity;
import com.valvivio.video.bean.serverparam.SplashScreen;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.cache.CoverWallCacheUtils;
import com.valvivio.video.mvp.event.LoginEvent;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that fire network requests and publish the results through Preferences, EventBus
 * or broadcasts rather than return values. Most callers read the cached keys later, so a renamed
 * key silently breaks those readers.
 */
public class ApiUtil {

    private static final String TAG = "ApiUtil";

    /**
     * Follows or unfollows destId. The caller's callback is forwarded only when the body is
     * non-null and reports true. Errors are shown as a toast and not forwarded.
     */
    public static void userFollow(Context ctx, String destId, boolean follow, LotusCallback<DataEntity> lotusCallback) {
        // The string ids are chosen once and captured by the anonymous callbacks below.
        int followSuccess = follow ? R.string.msg_follow_success : R.string.msg_unfollow_success;
        int followFailed = follow ? R.string.msg_follow_failed : R.string.msg_unfollow_failed;
        if (follow) {
            ApiHelper.setFollow(ctx, destId, "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        SingleToast.show(ctx, followSuccess);
                        User user = YZBApplication.getUser_2();
                        // The cached user's follow count changes by one only after the server
                        // confirms, so a failed request leaves the count unchanged.
                        user.setFollow_count(user.getFollow_count() + 1);
                        if (lotusCallback != null)
                            lotusCallback.onSuccess(response);
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    SingleToast.show(ctx, followFailed);
                }
            });
        } else {
            ApiHelper.setUnFollow(ctx, destId, "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        SingleToast.show(ctx, followSuccess);
                        User user = YZBApplication.getUser_2();
                        user.setFollow_count(user.getFollow_count() - 1);
                        if (lotusCallback != null)
                            lotusCallback.onSuccess(response);
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    SingleToast.show(ctx, followFailed);
                }
            });
        }
    }

    /**
     * The view is disabled for the life of the request to block repeat taps. It is re-enabled in
     * onFinish, which runs after both the success and error paths.
     */
    public static void userFollow(Context ctx, String destId, boolean follow, final View vMaskClickOfFollow) {
        if (vMaskClickOfFollow != null) {
            vMaskClickOfFollow.setEnabled(false);
        }
        int followSuccess = follow ? R.string.msg_follow_success : R.string.msg_unfollow_success;
        int followFailed = follow ? R.string.msg_follow_failed : R.string.msg_unfollow_failed;
        if (follow) {
            ApiHelper.setFollow(ctx, destId, "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        SingleToast.show(ctx, followSuccess);
                        User user = YZBApplication.getUser_2();
                        user.setFollow_count(user.getFollow_count() + 1);
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    SingleToast.show(ctx, followFailed);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (vMaskClickOfFollow != null) {
                        vMaskClickOfFollow.setEnabled(true);
                    }
                }
            });
        } else {
            ApiHelper.setUnFollow(ctx, destId, "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        SingleToast.show(ctx, followSuccess);
                        User user = YZBApplication.getUser_2();
                        user.setFollow_count(user.getFollow_count() - 1);
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    SingleToast.show(ctx, followFailed);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (vMaskClickOfFollow != null) {
                        vMaskClickOfFollow.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Fetches the asset balances. Event 62 is posted before the two balances are written to
     * preferences.
     */
    public static void getAssetInfo(final Context ctx) {
        ApiHelper.assets(ctx, new LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity myAssetEntity = response.body();
                if (myAssetEntity != null) {
                    EventBus.getDefault().post(new EventBusMessage(62));
                    // Both balances are stored as longs under fixed keys. A null body writes
                    // nothing and posts no event.
                    YZBApplication.getSp().putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                    YZBApplication.getSp().putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                }
            }
        });
    }

    /**
     * Stores whether unread messages exist under "is_ignore_update". This method only ever
     * broadcasts the show action, never the hide action.
     */
    public static void checkUnreadMessage(final Context context) {
        ApiHelper.getInstance(context).gMessageNotify(new MyRequestCallBack<MessageNotifyEntity>() {
            @Override
            public void onSuccess(MessageNotifyEntity value) {
                if (value != null) {
                    boolean unseenMessageAvailable = value.getNewMessageCount() > 0;
                    Preferences.getInstance(YZBApplication.getApp()).putBoolean("is_ignore_update", unseenMessageAvailable);
                    if (unseenMessageAvailable)
                        context.sendBroadcast(new Intent("action_show_new_message_icon"));
                }
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Starts the carousel cache, clears the recharge flag, then issues two independent requests
     * whose callbacks fill many preference keys.
     */
    public static void checkServerParam(Context context) {
        final Preferences pref = Preferences.getInstance(context);
        ApiUtil.cacheCarouseInfo(context);
        // Removed before the requests. No code in this method writes it back.
        pref.remove("key_app_recharge_flag");
        // The comma-separated categories select which sections the response carries: gifts,
        // canvas, user images, level animation, UI items, desktop icons and filters.
        ApiHelper.getResource("GIFT,CANVAS,IMAGE,LEVEL_ANI,UI,DESKTOP_ICON,ST_FILTERS", new LotusCallback<GiftAllBean>() {
            @Override
            public void onSuccess(Response<GiftAllBean> response) {
                GiftAllBean giftAllBean = response.body();
                if (giftAllBean != null) {
                    List<GiftAllBean.GiftsBean> giftList = giftAllBean.getGifts();
                    // The gift list is stored even when empty. The menu and canvas are only
                    // written when present, so the old menu survives an empty one.
                    if (giftList != null) {
                        pref.putString("gift_list", GsonUtil.toJson(giftList));
                    }
                    if (giftAllBean.getGiftMenu() != null && !giftAllBean.getGiftMenu().isEmpty()) {
                        pref.putString("gift_list_type", GsonUtil.toJson(giftAllBean.getGiftMenu()));
                    }

                    if (giftAllBean.getCanvas() != null) {
                        pref.putString("graffiti_canvas", GsonUtil.toJson(giftAllBean.getCanvas()));
                    }
                    // Both lists are rebuilt from scratch on each non-empty response. An empty or
                    // missing gift list leaves the previous "goods_fancy" and "goods_luxury"
                    // values in place.
                    if (giftList != null && giftList.size() > 0) {
                        List<GiftAllBean.GiftsBean> fancyList = new ArrayList<>();
                        List<GiftAllBean.GiftsBean> luxuryList = new ArrayList<>();

                        for (int i = 0; i < giftList.size(); i++) {
                            GiftAllBean.GiftsBean bean = giftList.get(i);
                            // A gift in tab 3 always lands in the luxury list, even if its type is
                            // 8. Only gifts outside tab 3 can be fancy.
                            if (bean.getTabId() == 3) {
                                luxuryList.add(bean);
                            }
                            else if (bean.getType() == 8) {
                                fancyList.add(bean);
                            }

                            // Animation type 3 uses the zip loader, 5 the newer zip loader, and
                            // every other value, including unknown ones, is treated as a plain
                            // image.
                            if (bean.getAniType() == 3) {
                                Utils.loadGoodsZip(bean.getId(), bean.getAni(), false);
                            } else if (bean.getAniType() == 5) {
                                Utils.loadNewGoodsZip(bean.getId(), bean.getAni(), false);
                            } else {
                                Utils.loadGoodsImage(context, bean.getAni());
                            }
                            if (!TextUtils.isEmpty(bean.audio)) {
                                // Audio is fetched on the thread pool, so it may finish after this
                                // callback returns.
                                ThreadPoolManager.get().execute(() -> Utils.downloadGiftAudio(pref, bean.getId(), bean.audio));
                            }
                            // The evolved animation is cached under the negated gift id
                            String downloadBeforeEvolveGiftName = bean.evolveAni;
                            int aniTypeOfBeforeEvolveGift = bean.evolveAniType;
                            // For gift id 1200, the evolved zip is stored under -1200, so it does
                            // not overwrite the gift's own animation at 1200. The image branch
                            // takes no id, so no negation applies there.
                            if (!TextUtils.isEmpty(downloadBeforeEvolveGiftName)) {
                                if (aniTypeOfBeforeEvolveGift == 3) {
                                    Utils.loadGoodsZip(-bean.getId(), downloadBeforeEvolveGiftName, false);

                                } else if (aniTypeOfBeforeEvolveGift == 5) {
                                    Utils.loadNewGoodsZip(-bean.getId(), downloadBeforeEvolveGiftName, false);
                                } else {
                                    Utils.loadGoodsImage(context, downloadBeforeEvolveGiftName);
                                }
                            }
                        }
                        pref.putString("goods_fancy", GsonUtil.toJson(fancyList));
                        pref.putString("goods_luxury", GsonUtil.toJson(luxuryList));
                    }

                    // User images pass true as the last loader argument where gifts pass false.
                    // Type 0 images use a separate downloader on the pool.
                    List<UserImageEntity> userImageEntityList = giftAllBean.userImages;
                    if (userImageEntityList != null && !userImageEntityList.isEmpty()) {
                        String jsonString = GsonUtil.toJson(userImageEntityList);
                        pref.putString("key_param_image_json", jsonString);
                        for (int i = 0; i < userImageEntityList.size(); i++) {
                            UserImageEntity userImageEntity = userImageEntityList.get(i);
                            int aniType = userImageEntity.aniType;
                            if (aniType == 5) {
                                Utils.loadNewGoodsZip(userImageEntity.id, userImageEntity.animation, true);
                            } else if (aniType == 3) {
                                Utils.loadGoodsZip(userImageEntity.id, userImageEntity.animation, true);
                            } else if (aniType == 0) {
                                ThreadPoolManager.get().execute(() -> Utils.downloadServerLikeImage(userImageEntity.animation));
                            } else {
                                Utils.loadGoodsImage(context, userImageEntity.animation);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(giftAllBean.levelAni)) {
                        // The level animation always goes under the fixed id 90952L. Any reader of
                        // this animation must use the same id.
                        ThreadPoolManager.get().execute(() -> Utils.loadNewGoodsZip(90952L, giftAllBean.levelAni, false));
                    }
                    // Types 6 and 7 are matched before any position check, so a type 7 entry at
                    // position 2 goes to the badge branch, not to handlePosition2. Only entries of
                    // other types, or type 6/7 entries with a null or empty level list, reach the
                    // position dispatch.
                    if (giftAllBean.ui != null && !giftAllBean.ui.isEmpty()) {
                        for (int i = 0; i < giftAllBean.ui.size(); i++) {
                            GiftAllBean.UI ui = giftAllBean.ui.get(i);
                            if (ui.type == 6
                                    && ui.level != null && !ui.level.isEmpty()) {
                                // Type 6 keys are the bare level number plus suffixes. For level 3
                                // the keys are "3", "3_wd" and "3_ht". Only level.get(0) is used,
                                // so further levels in the list are ignored.
                                Preferences.getInstance().putString(String.valueOf(ui.level.get(0)), ui.url);
                                Preferences.getInstance().putInt(String.valueOf(ui.level.get(0)) + "_wd", ui.width);
                                Preferences.getInstance().putInt(String.valueOf(ui.level.get(0)) + "_ht", ui.height);
                                Logger.e("自定义头像框type=6", ": " + ui.toString());
                            } else if (ui.type == 7
                                    && ui.level != null && !ui.level.isEmpty()) {
                                // Type 7 handles only positions 2 and 18. Any other position is
                                // dropped, and it does not fall through to the position handlers
                                // below.
                                if (ui.position == 2) {
                                    ThreadPoolManager.get().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.downloadImageAndSave(ui.url, "badge_comment_" + String.valueOf(ui.level.get(0)));
                                        }
                                    });
                                } else if (ui.position == 18) {
                                    ThreadPoolManager.get().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.downloadImageAndSave(ui.url, "badge_icon_" + String.valueOf(ui.level.get(0)));
                                        }
                                    });

                                }
                            } else if (ui.position == 1) {
                                handlePosition1(ui);
                            } else if (ui.position == 2) {
                                handlePosition2(ui);
                            } else if (ui.position == 3) {
                                handlePosition3(ui);
                            } else if (ui.position == 4) {
                                handlePosition4(ui);
                            } else if (ui.position == 5) {
                                handlePosition5(ui);
                            } else if (ui.position == 6) {
                                handlePosition6(ui);
                            } else if (ui.position == 7) {
                                handlePosition7(ui);
                            } else if (ui.position == 8) {
                                handlePosition8(ui);
                            } else if (ui.position == 9) {
                                handlePosition9(ui);
                            } else if (ui.position == 10) {
                                handlePosition10(ui);
                            } else if (ui.position == 11) {
                                handlePosition11(ui);
                            } else if (ui.position == 12) {
                                // Position 12 is stored for any type and without a level check,
                                // unlike the other positions.
                                Preferences.getInstance().putString("ui_anchor_profile", ui.url);
                            } else if (ui.position == 13) {
                                handlePosition13(ui);
                            } else if (ui.position == 14) {
                                handlePosition14(ui);
                            } else if (ui.position == 15) {
                                handlePosition15(ui);
                            } else if (ui.position == 16) {
                                handlePosition16(ui);
                            } else if (ui.position == 17) {
                                handlePosition17(ui);
                            }
                        }
                    }

                    // Desktop icons and filters are written only when non-empty. A missing list
                    // keeps the previously cached value.
                    if (giftAllBean.desktopIcon != null && !giftAllBean.desktopIcon.isEmpty()) {
                        Preferences.getInstance().putString("launcher_icon", GsonUtil.toJson(giftAllBean.desktopIcon));
                    }
                    if (giftAllBean.filters != null && !giftAllBean.filters.isEmpty()) {
                        Preferences.getInstance().putString("key_param_st_filter_list_json", GsonUtil.toJson(giftAllBean.filters));
                    }
                }
            }
        });
        // Runs independently of the resource request above, so either response may arrive first.
        // Keys written with a bare put take whatever the server sends, including null. Keys with a
        // put-or-remove branch never keep a stale value. Keys written only when non-empty keep the
        // old value otherwise.
        ApiHelper.initBaseInfo(new LotusCallback<BaseInfoEntity>() {
            @Override
            public void onSuccess(Response<BaseInfoEntity> response) {
                BaseInfoEntity baseInfoEntity = response.body();
                if (baseInfoEntity == null)
                    return;
                Logger.e("右侧菜单", " --> " + GsonUtil.toJson(baseInfoEntity.liveRightMenu));
                pref.putString("living_right_menu", GsonUtil.toJson(baseInfoEntity.liveRightMenu));
                pref.putString("recorder_change_price_toggle", baseInfoEntity.videoPmDesc);
                pref.putString("newer_bag_gift_desc", baseInfoEntity.registerAwardDesc);
                pref.putString("anchor_authentication", baseInfoEntity.userQualificationUrl);
                pref.putString("beauty_switch", GsonUtil.toJson(baseInfoEntity.beautyOpt));
                Logger.e("美颜开关", " --> " + GsonUtil.toJson(baseInfoEntity.beautyOpt));
                pref.putInt("game_runny_toggle", baseInfoEntity.trwLmt);
                pref.putString("homeGuideContent", baseInfoEntity.homeGuideContent);
                pref.putString("homeGuideUrl", baseInfoEntity.homeGuideUrl);
                pref.putString("share_button_list", GsonUtil.toJson(baseInfoEntity.shareButtonList));
                if (!TextUtils.isEmpty(baseInfoEntity.renameDesc)) {
                    pref.putString("key_change_user_name", baseInfoEntity.renameDesc);
                } else {
                    pref.remove("key_change_user_name");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.userCertUrl)) {
                    pref.putString("key_param_certifacation_url", baseInfoEntity.userCertUrl);
                } else {
                    pref.remove("key_param_certifacation_url");
                }
                pref.putString("key_param_contact_info_url", baseInfoEntity.contactURL);
                pref.putString("key_param_pay_faq_url", baseInfoEntity.earnFAQURL);
                pref.putString("key_param_asset_faq_url", baseInfoEntity.coinFAQURL);
                pref.putString("key_param_free_user_info_us_url", baseInfoEntity.usageSpecificationURL);
                pref.putString("key_param_user_level_info_url", baseInfoEntity.myLevelURL);
                pref.putString("key_param_user_cashout_info", baseInfoEntity.cashoutinfo);
                if (baseInfoEntity.shareInfoList != null && baseInfoEntity.shareInfoList.size() != 0) {
                    String serveSupporter = GsonUtil.toJson(baseInfoEntity.shareInfoList);
                    pref.putString("key_param_share_json", serveSupporter);
                } else {
                    pref.remove("key_param_share_json");
                }

                if (baseInfoEntity.livePresetCommentList != null && !baseInfoEntity.livePresetCommentList.isEmpty()) {
                    pref.putString("key_param_comment_json", GsonUtil.toJson(baseInfoEntity.livePresetCommentList));
                } else {
                    pref.remove("key_param_comment_json");
                }
                // Written only when non-empty, so a previous certification list survives an empty
                // response.
                if (baseInfoEntity.certModelList != null && !baseInfoEntity.certModelList.isEmpty()) {
                    pref.putString("key_param_certification", GsonUtil.toJson(baseInfoEntity.certModelList));
                }

                // Scaled by 1000 before storing, e.g. 15 becomes 15000.
                pref.putLong("key_param_switch_save_duration",
                        baseInfoEntity.videoMinDuration * 1000);
                if (baseInfoEntity.recommendTag != null && !baseInfoEntity.recommendTag.isEmpty()) {
                    pref.putString("key_param_recommend_type", GsonUtil.toJson(baseInfoEntity.recommendTag));
                }

                if (baseInfoEntity.giftSendingOptionList != null && !baseInfoEntity.giftSendingOptionList.isEmpty()) {
                    pref.putString("key_param_goods_send_quantity",
                            GsonUtil.toJson(baseInfoEntity.giftSendingOptionList));
                }

                pref.putString("key_param_promotion_url", baseInfoEntity.dcoinShareURL);
                pref.putString("key_param_game_room_url", baseInfoEntity.playgroundURL);
                pref.putString("key_game_score_shop", baseInfoEntity.gmShopURL);
                // Only the presence of the value is stored as a flag. The value itself is not
                // kept.
                pref.putBoolean("key_show91_game", !TextUtils.isEmpty(baseInfoEntity.pspMD5));
                pref.putString("key_param_agora_app_key", baseInfoEntity.agoraAppID);
                pref.putString("key_param_agora_app_key_pk_mic", baseInfoEntity.agoraIeasyAppID);
                pref.putInt("key_memeda", baseInfoEntity.quickGiftID);
                pref.putString("KEY_CHAT_HB", baseInfoEntity.chatRPSign);
                pref.putString("KEY_CHAT_ZZ", baseInfoEntity.chatTASign);
                pref.putBoolean("KEY_ANCHOR_LOCATION", !TextUtils.isEmpty(baseInfoEntity.aclocationDesc));
                pref.putString("key_pk_enable", baseInfoEntity.pkSign);
                pref.putString("key_mic_enable", baseInfoEntity.micSign);
                pref.putString("video_check_to_public_desc", baseInfoEntity.videoPbHash);
                pref.putString("video_check_to_pay_desc", baseInfoEntity.videoPyHash);
                pref.putString("KEY_PARAM_YB_ANDROID_TAG", baseInfoEntity.ybDesc);
                // Parsed only when the string is all digits, e.g. "2" gives 2, while "abc" or ""
                // gives 0. The raw string is also stored on the next line.
                pref.putInt("home_page_vedio", !TextUtils.isEmpty(baseInfoEntity.androidMd5) && TextUtils.isDigitsOnly(baseInfoEntity.androidMd5)
                        ? Integer.parseInt(baseInfoEntity.androidMd5) : 0);
                pref.putString("key_in_checking", baseInfoEntity.androidMd5);
                pref.putString("key_pay_pal", baseInfoEntity.pPalDesc);
                pref.putString("key_mei_qia", baseInfoEntity.meiqiaAccessKey);
                pref.putString("key_app_withdraw", baseInfoEntity.cardMD5);

                pref.putString("key_exchange_coins", baseInfoEntity.exCoinDesc);
                pref.putInt("key_countdown_gift_id", baseInfoEntity.freeGiftID);
                pref.putString("key_recharge_pro", baseInfoEntity.topUpAgreementURL);
                pref.putString("key_pk_bg", baseInfoEntity.pkBg);
                pref.putString("key_living_daliy_task", baseInfoEntity.myTaskURL);
                pref.putString("key_living_chenhao", baseInfoEntity.myTitleURL);
                pref.putString("key_living_chengjiu", baseInfoEntity.myAchievementURL);

                pref.putString("key_special_share_url", baseInfoEntity.specShareUrl);

                pref.putString("key_trend_desc", baseInfoEntity.trendDesc);
                pref.putString("dsp_superb", baseInfoEntity.shortVideoDesc);
                pref.putString("key_live_auth_desc", baseInfoEntity.authSign);
                pref.putString("key_cj_pic_path", baseInfoEntity.lotteryShowURL);
                pref.putString("key_room_charge_desc", baseInfoEntity.roomChargeDesc);
                pref.putString("key_rank_click", baseInfoEntity.rankClick);
                pref.putBoolean("key_param_show_full_game", !TextUtils.isEmpty(baseInfoEntity.playgroundURL));
                if (!TextUtils.isEmpty(baseInfoEntity.fansClubSign)) {
                    pref.putString("key_fans_club_control", baseInfoEntity.fansClubSign);
                } else {
                    pref.remove("key_fans_club_control");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.mlDesc)) {
                    pref.putString("key_mi_liao_control", baseInfoEntity.mlDesc);
                } else {
                    pref.remove("key_mi_liao_control");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.liveBroadcastDesc)) {
                    pref.putString("key_living_tips_control", baseInfoEntity.liveBroadcastDesc);
                } else {
                    pref.remove("key_living_tips_control");
                }
                // Stores a fixed non-empty marker when options exist and "" otherwise, so readers
                // test for emptiness only.
                pref.putString("key_pk_guess_desc",
                        baseInfoEntity.battleOptionList != null && baseInfoEntity.battleOptionList.length != 0
                                ? "竞猜打开" : "");
                // Arrays.toString turns {10, 50} into "[10, 50]" and a null array into the string
                // "null", so readers must handle that literal.
                pref.putString("key_guess_bets_amount", Arrays.toString(baseInfoEntity.battleOptionList));
                if (baseInfoEntity.wxAsset != null) {
                    pref.putString("key_param_wx_asset_json", GsonUtil.toJson(baseInfoEntity.wxAsset));
                }
                if (!TextUtils.isEmpty(baseInfoEntity.bigWheelURL)) {
                    pref.putString("key_live_luck_draw", baseInfoEntity.bigWheelURL);
                } else {
                    pref.remove("key_live_luck_draw");
                }
                // The three ids are written only when the config is present. Otherwise the
                // previous ids stay in place.
                if (baseInfoEntity.trtcConfig != null) {
                    pref.putInt("tencent_app_id", baseInfoEntity.trtcConfig.getAppId());
                    pref.putInt("tencent_biz_id", baseInfoEntity.trtcConfig.getBizId());
                    pref.putInt("tencent_sdk_app_id", baseInfoEntity.trtcConfig.getSdkappId());
                }
                // An empty list is still stored as JSON. Only null removes the key.
                if (baseInfoEntity.wishBoostOptionList != null) {
                    pref.putString("wish_boost_option_list", GsonUtil.toJson(baseInfoEntity.wishBoostOptionList));
                } else {
                    pref.remove("wish_boost_option_list");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.slideDesc)) {
                    pref.putString("KEY_SLIDE_DESC", baseInfoEntity.slideDesc);
                } else {
                    pref.remove("KEY_SLIDE_DESC");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.wishDesc)) {
                    pref.putString("key_wish_desc", baseInfoEntity.wishDesc);
                } else {
                    pref.remove("key_wish_desc");
                }
                // The broadcast channels are never removed, so an empty value keeps the last known
                // channel.
                if (!TextUtils.isEmpty(baseInfoEntity.broadcastChannel)) {
                    pref.putString("broadcast_channel", baseInfoEntity.broadcastChannel);
                }
                if (!TextUtils.isEmpty(baseInfoEntity.broadcastSocketChannel)) {
                    pref.putString("BROADCAST_SOCKET_CHANNEL", baseInfoEntity.broadcastSocketChannel);
                }

                if (!TextUtils.isEmpty(baseInfoEntity.replayPbHash)) {
                    pref.putString("replay_pb_hash", baseInfoEntity.replayPbHash);
                } else {
                    pref.remove("replay_pb_hash");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.videoPsHash)) {
                    pref.putString("video_ps_hash", baseInfoEntity.videoPsHash);
                } else {
                    pref.remove("video_ps_hash");
                }
                if (!TextUtils.isEmpty(baseInfoEntity.videoNpsHash)) {
                    pref.putString("video_nps_hash", baseInfoEntity.videoNpsHash);
                } else {
                    pref.remove("video_nps_hash");
                }
                pref.putString("key_live_room_recharge_path", baseInfoEntity.rcPath);

                CoverWallCacheUtils.saveCoverWallInfo(baseInfoEntity.coverWallDescUrl);
                Logger.e("默认封面", " --> " + baseInfoEntity.defaultCoverWall);
                CoverWallCacheUtils.saveDefaultCoverWall(baseInfoEntity.defaultCoverWall);
                // Posted last, after every key above is written, so subscribers that read these
                // preferences see this response's values.
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }

    /**
     * Caches the splash screen list. A null or empty response removes the key, so no stale splash
     * entry remains.
     */
    public static void getSplashScreen(Context context) {
        final Preferences pref = Preferences.getInstance(context);
        OkGo.<List<SplashScreen>>post(ApiConstant.getLotusSplashScreen())
                .executeLotus(new LotusCallback<List<SplashScreen>>() {
                    @Override
                    public void onSuccess(Response<List<SplashScreen>> response) {
                        List<SplashScreen> splashScreenList = response.body();
                        if (splashScreenList == null || splashScreenList.size() == 0) {
                            pref.remove("key_param_screen_list_json");
                        } else {
                            String serveSupporter = GsonUtil.toJson(splashScreenList);
                            pref.putString("key_param_screen_list_json", serveSupporter);
                        }
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                    }

                    @Override
                    public void onError(Response<List<SplashScreen>> response) {
                        super.onError(response);
                    }
                });

    }

    public static void updateGpsInfo(final Context ctx) {
        ApiHelper.getInstance(ctx).updateGPSInfo(new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String value) {
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * Saves the remark list returned by the server. Failures are ignored silently.
     */
    public static void updateUserRemarks(final Context ctx) {
        ApiHelper.getInstance(ctx).getUserRemarks(new MyRequestCallBack<UserRemarks>() {
            @Override
            public void onSuccess(UserRemarks value) {
                UserUtil.saveUserRemarks(ctx, value.getRemarklist());
            }

            @Override
            public void onFailure(String reason) {
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * The request is tagged with the context, so it can be cancelled by tag. A null body keeps the
     * previously cached carousel JSON.
     */
    public static void cacheCarouseInfo(final Context context) {
        PostRequest<List<BannerInfoEntity>> post = OkGo.<List<BannerInfoEntity>>post(ApiConstant
                .getLotusCarousels()).tag(context);
        post.executeLotus(new LotusCallback<List<BannerInfoEntity>>() {
            @Override
            public void onSuccess(Response<List<BannerInfoEntity>> response) {
                List<BannerInfoEntity> bannerInfoList = response.body();
                if (bannerInfoList != null) {
                    String json = GsonUtil.toJson(bannerInfoList);
                    Preferences.getInstance(context).putString("key_cached_carousel_info_json", json);
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Failures go through the shared request-failure handler in addition to the
                // default handling.
                RequestUtil.handleRequestFailed(msg);
            }
        });
    }

    /**
     * Refreshes the live-manager and super-manager caches together. A null body updates neither.
     */
    public static void getUserManagerList(Context context) {
        ApiHelper.getUserManagerList2(context, new LotusCallback<GuardManager>() {
            @Override
            public void onSuccess(Response<GuardManager> response) {
                if (response.body() == null) return;
                Utils.initLiveManagerCache(response.body().managers, context);
                Utils.initSuperManagerList(response.body().superManagers, context);
            }
        });
    }

    /**
     * Scans the list for any private letter or message group with unread items. Other element
     * types count as read. Does nothing when the activity is null or finishing.
     */
    public static void checkUnReadMessage(Activity activity, List<Object> list) {
        if (null == activity || activity.isFinishing()) return;
        boolean unSeenMessageAvailable = false;
        for (Object unReadMessage : list) {
            // Each item overwrites the flag, but the loop stops at the first true, so the final
            // value is true only if some item has unread messages.
            unSeenMessageAvailable = unReadMessage instanceof PrivateLetter ?
                    ((PrivateLetter) unReadMessage).getUnReadMessageCount() > 0 :
                    unReadMessage instanceof NewMessageGroupEntityArray.MessageEntity &&
                            ((NewMessageGroupEntityArray.MessageEntity) unReadMessage).getUnread() > 0;
            if (unSeenMessageAvailable) {
                break;
            }
        }
        // Unlike checkUnreadMessage, this always broadcasts either show or hide. An empty list
        // stores false and hides the icon.
        Preferences.getInstance(activity).putBoolean("is_ignore_update", unSeenMessageAvailable);
        if (unSeenMessageAvailable) {
            activity.sendBroadcast(new Intent("action_show_new_message_icon"));
        } else {
            activity.sendBroadcast(new Intent("action_hide_new_message_icon"));
        }

    }

    /**
     * One UI entry may cover several levels. For example, level [1, 3] writes the _1 and _3 keys
     * with the same URL. Each type has its own key prefix and level range. Levels outside a range
     * and unlisted types are ignored.
     */
    private static void handlePosition1(GiftAllBean.UI ui) {
        if (ui.level != null && !ui.level.isEmpty()) {
            // Types 1 and 2 cover levels 1–3, type 3 covers 1–7, and type 5 covers 1–3.
            if (ui.type == 1) {
                Logger.e("贵族type=1 总榜", ": " + ui.toString());
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_zong_bang_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_zong_bang_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_zong_bang_3", ui.url);
                }
            } else if (ui.type == 2) {
                Logger.e("贵族type=2 年榜", ": " + ui.toString());
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_nian_bang_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_nian_bang_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_nian_bang_3", ui.url);
                }
            } else if (ui.type == 3) {
                Logger.e("贵族type=3", ": " + ui.toString());
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_noble_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_noble_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_noble_3", ui.url);
                }
                if (ui.level.contains(4)) {
                    Preferences.getInstance().putString("ui_noble_4", ui.url);
                }
                if (ui.level.contains(5)) {
                    Preferences.getInstance().putString("ui_noble_5", ui.url);
                }
                if (ui.level.contains(6)) {
                    Preferences.getInstance().putString("ui_noble_6", ui.url);
                }
                if (ui.level.contains(7)) {
                    Preferences.getInstance().putString("ui_noble_7", ui.url);
                }
            } else if (ui.type == 5) {
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_guard_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_guard_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_guard_3", ui.url);
                }
            }
        }
    }

    /**
     * Saves one image per entry, named after level.get(0) only. Only types 3 and 4 are handled, on
     * the thread pool.
     */
    private static void handlePosition2(GiftAllBean.UI ui) {
        if (ui.level != null && !ui.level.isEmpty()) {
            if (ui.type == 3) {
                ThreadPoolManager.get().execute(() -> {
                    Utils.downloadImageAndSave(ui.url, "ui_comment_noble_prefix_" + String.valueOf(ui.level.get(0)));
                });
            } else if (ui.type == 4) {
                ThreadPoolManager.get().execute(() -> {
                    Utils.downloadImageAndSave(ui.url, "ui_comment_wealth_prefix_" + String.valueOf(ui.level.get(0)));
                });
            }
        }
    }

    /**
     * Requires a non-empty color list, stored as JSON. Noble colors exist only for levels 3–7,
     * guard colors for 1–3.
     */
    private static void handlePosition3(GiftAllBean.UI ui) {
        if (ui.level != null && !ui.level.isEmpty()
                && ui.color != null && !ui.color.isEmpty()) {
            if (ui.type == 3) {
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_comment_noble_bg_color_3", GsonUtil.toJson(ui.color));
                }
                if (ui.level.contains(4)) {
                    Preferences.getInstance().putString("ui_comment_noble_bg_color_4", GsonUtil.toJson(ui.color));
                }
                if (ui.level.contains(5)) {
                    Preferences.getInstance().putString("ui_comment_noble_bg_color_5", GsonUtil.toJson(ui.color));
                }
                if (ui.level.contains(6)) {
                    Preferences.getInstance().putString("ui_comment_noble_bg_color_6", GsonUtil.toJson(ui.color));
                }
                if (ui.level.contains(7)) {
                    Preferences.getInstance().putString("ui_comment_noble_bg_color_7", GsonUtil.toJson(ui.color));
                }
            } else if (ui.type == 5) {
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_comment_guard_bg_color_1", GsonUtil.toJson(ui.color));
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_comment_guard_bg_color_2", GsonUtil.toJson(ui.color));
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_comment_guard_bg_color_3", GsonUtil.toJson(ui.color));
                }
            }
        }
    }

    /**
     * Wealth icons cover levels 1–9, guard icons 1–3. The same URL is stored for every listed
     * level.
     */
    private static void handlePosition4(GiftAllBean.UI ui) {
        if (ui.level != null && !ui.level.isEmpty()) {
            if (ui.type == 4) {
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_3", ui.url);
                }
                if (ui.level.contains(4)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_4", ui.url);
                }
                if (ui.level.contains(5)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_5", ui.url);
                }
                if (ui.level.contains(6)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_6", ui.url);
                }
                if (ui.level.contains(7)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_7", ui.url);
                }
                if (ui.level.contains(8)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_8", ui.url);
                }
                if (ui.level.contains(9)) {
                    Preferences.getInstance().putString("ui_comment_wealth_icon_9", ui.url);
                }
            } else if (ui.type == 5) {
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("ui_comment_guard_icon_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("ui_comment_guard_icon_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("ui_comment_guard_icon_3", ui.url);
                }
            }

        }
    }

    /**
     * Only the first level in the list gets a key, e.g. level [4, 5] writes only
     * "ui_noble_profile_4".
     */
    private static void handlePosition5(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            Preferences.getInstance().putString("ui_noble_profile_" + String.valueOf(ui.level.get(0)), ui.url);
        }
    }

    /**
     * Only the first level in the list gets a key, with the same rule as handlePosition5.
     */
    private static void handlePosition6(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            Preferences.getInstance().putString("ui_noble_profile_bg_" + String.valueOf(ui.level.get(0)), ui.url);
        }
    }

    /**
     * Type 3 only. Levels 1–7 each get their own key.
     */
    private static void handlePosition7(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(1)) {
                Preferences.getInstance().putString("noble_head_label_1", ui.url);
            }
            if (ui.level.contains(2)) {
                Preferences.getInstance().putString("noble_head_label_2", ui.url);
            }
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("noble_head_label_3", ui.url);
            }
            if (ui.level.contains(4)) {
                Preferences.getInstance().putString("noble_head_label_4", ui.url);
            }
            if (ui.level.contains(5)) {
                Preferences.getInstance().putString("noble_head_label_5", ui.url);
            }
            if (ui.level.contains(6)) {
                Preferences.getInstance().putString("noble_head_label_6", ui.url);
            }
            if (ui.level.contains(7)) {
                Preferences.getInstance().putString("noble_head_label_7", ui.url);
            }
        }
    }

    /**
     * Type 3 only. Levels 1–7 each get their own key.
     */
    private static void handlePosition8(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(1)) {
                Preferences.getInstance().putString("noble_comment_label_1", ui.url);
            }
            if (ui.level.contains(2)) {
                Preferences.getInstance().putString("noble_comment_label_2", ui.url);
            }
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("noble_comment_label_3", ui.url);
            }
            if (ui.level.contains(4)) {
                Preferences.getInstance().putString("noble_comment_label_4", ui.url);
            }
            if (ui.level.contains(5)) {
                Preferences.getInstance().putString("noble_comment_label_5", ui.url);
            }
            if (ui.level.contains(6)) {
                Preferences.getInstance().putString("noble_comment_label_6", ui.url);
            }
            if (ui.level.contains(7)) {
                Preferences.getInstance().putString("noble_comment_label_7", ui.url);
            }
        }
    }

    /**
     * Type 3 only, and only levels 3–7 have keys.
     */
    private static void handlePosition9(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("noble_car_3", ui.url);
            }
            if (ui.level.contains(4)) {
                Preferences.getInstance().putString("noble_car_4", ui.url);
            }
            if (ui.level.contains(5)) {
                Preferences.getInstance().putString("noble_car_5", ui.url);
            }
            if (ui.level.contains(6)) {
                Preferences.getInstance().putString("noble_car_6", ui.url);
            }
            if (ui.level.contains(7)) {
                Preferences.getInstance().putString("noble_car_7", ui.url);
            }
        }
    }

    /**
     * Type 3 only, and only levels 3–7 have keys.
     */
    private static void handlePosition10(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("noble_approach_hint_3", ui.url);
            }
            if (ui.level.contains(4)) {
                Preferences.getInstance().putString("noble_approach_hint_4", ui.url);
            }
            if (ui.level.contains(5)) {
                Preferences.getInstance().putString("noble_approach_hint_5", ui.url);
            }
            if (ui.level.contains(6)) {
                Preferences.getInstance().putString("noble_approach_hint_6", ui.url);
            }
            if (ui.level.contains(7)) {
                Preferences.getInstance().putString("noble_approach_hint_7", ui.url);
            }
        }
    }

    /**
     * Type 3 only, and only levels 5–7 have keys.
     */
    private static void handlePosition11(GiftAllBean.UI ui) {
        if (ui.type == 3
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(5)) {
                Preferences.getInstance().putString("noble_avatar_pop_box_5", ui.url);
            }
            if (ui.level.contains(6)) {
                Preferences.getInstance().putString("noble_avatar_pop_box_6", ui.url);
            }
            if (ui.level.contains(7)) {
                Preferences.getInstance().putString("noble_avatar_pop_box_7", ui.url);
            }
        }
    }


    /**
     * Type 5 only, levels 1–3.
     */
    private static void handlePosition13(GiftAllBean.UI ui) {
        if (ui.type == 5
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(1)) {
                Preferences.getInstance().putString("guard_list_1", ui.url);
            }
            if (ui.level.contains(2)) {
                Preferences.getInstance().putString("guard_list_2", ui.url);
            }
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("guard_list_3", ui.url);
            }
        }
    }

    /**
     * Type 5 only, levels 1–3.
     */
    private static void handlePosition14(GiftAllBean.UI ui) {
        if (ui.type == 5
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(1)) {
                Preferences.getInstance().putString("my_guard_level_1", ui.url);
            }
            if (ui.level.contains(2)) {
                Preferences.getInstance().putString("my_guard_level_2", ui.url);
            }
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("my_guard_level_3", ui.url);
            }
        }
    }

    /**
     * Type 5 only, levels 1–3.
     */
    private static void handlePosition15(GiftAllBean.UI ui) {
        if (ui.type == 5
                && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(1)) {
                Preferences.getInstance().putString("buy_guard_avatar_1", ui.url);
            }
            if (ui.level.contains(2)) {
                Preferences.getInstance().putString("buy_guard_avatar_2", ui.url);
            }
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("buy_guard_avatar_3", ui.url);
            }
        }
    }

    /**
     * Type 2 writes the "list" keys and type 1 the "zong" keys, each for levels 1–3.
     */
    private static void handlePosition16(GiftAllBean.UI ui) {
        if (ui.level != null && !ui.level.isEmpty()) {
            if (ui.type == 2) {
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("living_contribution_list_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("living_contribution_list_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("living_contribution_list_3", ui.url);
                }
            } else if (ui.type == 1) {
                if (ui.level.contains(1)) {
                    Preferences.getInstance().putString("living_contribution_zong_1", ui.url);
                }
                if (ui.level.contains(2)) {
                    Preferences.getInstance().putString("living_contribution_zong_2", ui.url);
                }
                if (ui.level.contains(3)) {
                    Preferences.getInstance().putString("living_contribution_zong_3", ui.url);
                }
            }
        }
    }

    /**
     * Type 1 only, levels 1–3.
     */
    private static void handlePosition17(GiftAllBean.UI ui) {
        if (ui.type == 1 && ui.level != null && !ui.level.isEmpty()) {
            if (ui.level.contains(1)) {
                Preferences.getInstance().putString("living_zong_bang_1", ui.url);
            }
            if (ui.level.contains(2)) {
                Preferences.getInstance().putString("living_zong_bang_2", ui.url);
            }
            if (ui.level.contains(3)) {
                Preferences.getInstance().putString("living_zong_bang_3", ui.url);
            }
        }
    }
}
