package com.valvivio.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;
import com.valvivio.video.activity_new.dialog.ExclusiveDialog;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.SingleSeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.OnClickListener;
import com.valvivio.video.callback.OnCustomDialogListener;
import com.valvivio.video.callback.OnEventCallback;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.callback.OnReceiveUserCallListener;
import com.valvivio.video.callback.ShutUpCallback;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.MemedaAlertDialog;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 各种提示框的创建
 */
public class DialogUtil {

    private static final String TAG = "DialogUtil";
    /**
     * 一对一来电提示框的等待时间
     */
    private static final long SOLO_CALL_WAIT_MILLIS = 30 * 1000;

    public interface OnBtnClickCallback {
        void onSubmit();

        void onCancel();
    }

    public interface OnInputGiftQuantitySubmitListener {
        void submit(String number);

        void dismiss();
    }

    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context);
    }

    private static String text(Context context, int resId) {
        return context.getString(resId);
    }

    private static boolean isUsable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return true;
    }

    private static Activity get(WeakReference<Activity> reference) {
        Activity activity = reference == null ? null : reference.get();
        return isUsable(activity) ? activity : null;
    }

    /**
     * 按钮的点击：先关闭对话框，再执行 action（为 null 时只关闭）
     */
    private static DialogInterface.OnClickListener dismissThen(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        };
    }

    /**
     * 两个按钮的提示框：点击按钮先关闭，再执行该按钮的动作（可为 null）
     */
    private static AlertDialog.Builder twoButtons(Context context, CharSequence message, CharSequence positiveText,
                                                  Runnable onPositive, CharSequence negativeText, Runnable onNegative) {
        return builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, dismissThen(onPositive))
                .setNegativeButton(negativeText, dismissThen(onNegative));
    }

    /**
     * 确认框：positiveText 按钮先关闭再执行 onPositive，取消按钮只关闭
     */
    private static AlertDialog.Builder confirm(Context context, CharSequence message, CharSequence positiveText,
                                               Runnable onPositive) {
        return twoButtons(context, message, positiveText, onPositive, text(context, R.string.cancel), null);
    }

    /**
     * 显示对话框；其确定按钮点击后先关闭，再把按钮交给 listener（可为 null）
     */
    private static void showWithPositiveClick(final AlertDialog dialog, final View.OnClickListener listener) {
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 无标题的自定义内容对话框，页面可用时显示
     */
    private static Dialog showNoTitle(Context context, View contentView, boolean cancelable) {
        Dialog dialog = getCustomDialog(context, contentView, cancelable, cancelable, R.style.NoTitle_Dialog);
        if (isUsable(context)) {
            dialog.show();
        }
        return dialog;
    }

    /* ---------------- 加载框 ---------------- */

    public static Dialog getProcessDialog(Context context, String message) {
        return getProcessDialog(context, message, false, true);
    }

    public static Dialog getProcessDialog(Context context, String message, boolean cancelOutside, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    /* ---------------- 通用提示框 ---------------- */

    /**
     * 一个确定按钮的提示框（需调用方 show）
     */
    public static Dialog getOneButtonDialog(Context context, String message, boolean cancelable, boolean cancelOutside,
                                            DialogInterface.OnClickListener listener) {
        AlertDialog dialog = builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.confirm, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    /**
     * 确定、取消两个按钮的提示框（需调用方 show）
     */
    public static Dialog getButtonsDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static Dialog getButtonsDialog(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        return getButtonsDialog(context, text(context, messageRes), listener);
    }

    /**
     * 自定义内容的对话框
     *
     * @param themeResId 主题，小于等于 0 时用默认主题
     */
    public static Dialog getCustomDialog(Context context, View contentView, boolean cancelable, boolean cancelOutside,
                                         int themeResId) {
        Dialog dialog = themeResId > 0 ? new Dialog(context, themeResId) : new Dialog(context);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    /**
     * 一个按钮的提示框并显示
     */
    public static void showOneButtonCustomDialog(Context context, String message, final OnCustomDialogListener listener) {
        if (!isUsable(context)) {
            return;
        }
        builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, dismissThen(listener == null ? null : listener::onSure))
                .show();
    }

    public static void showOneButtonCustomDialog(Context context, int messageRes, OnCustomDialogListener listener) {
        if (!isUsable(context)) {
            return;
        }
        showOneButtonCustomDialog(context, text(context, messageRes), listener);
    }

    /**
     * 确定、取消两个按钮的提示框并显示
     */
    public static Dialog showCustomDialog(Context context, String message, boolean cancelable,
                                          final OnCustomDialogListener listener) {
        AlertDialog dialog = twoButtons(context, message, text(context, R.string.confirm),
                listener == null ? null : listener::onSure, text(context, R.string.cancel),
                listener == null ? null : listener::onCancel)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (isUsable(context)) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 确认框（flyco NormalDialog），需调用方 show
     */
    public static NormalDialog createConfirmDialog(Context context, String content, String confirmText, final OnBtnClickL onConfirm) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.content(content)
                .btnText(context.getString(R.string.cancel), confirmText);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.onBtnClick();
                }
            }
        });
        return dialog;
    }

    /**
     * 清除记录等确认框
     */
    public static void showClearViewedRecordDialog(Context context, int messageRes, final OnBtnClickCallback callback) {
        if (!isUsable(context)) {
            return;
        }
        twoButtons(context, text(context, messageRes), text(context, R.string.confirm),
                callback == null ? null : callback::onSubmit, text(context, R.string.cancel),
                callback == null ? null : callback::onCancel)
                .show();
    }

    /* ---------------- 权限、通知、网络 ---------------- */

    /**
     * 缺少权限的提示，去设置打开应用详情页（需调用方 show）
     */
    public static Dialog showPermissionTip(final Context context, String message) {
        return confirm(context, message, "去设置", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).create();
    }

    /**
     * 文字按钮，用于需要按 id 查找按钮的对话框
     */
    private static TextView addButton(Context context, LinearLayout parent, int id, String text) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        int padding = ViewUtil.dp2Px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private static LinearLayout messageLayout(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtil.dp2Px(context, 20);
        layout.setPadding(padding, padding, padding, ViewUtil.dp2Px(context, 8));
        layout.setBackgroundColor(Color.WHITE);
        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setTextSize(16);
        messageTv.setGravity(Gravity.CENTER);
        layout.addView(messageTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * 是否接收推送的提示框：按钮 R.id.dialog_continue_tv（允许）、R.id.dialog_cancel_tv（不允许），已显示
     */
    public static Dialog showPushRemindDialog(Activity activity) {
        LinearLayout layout = messageLayout(activity, text(activity, R.string.push_remind_advise));
        addButton(activity, layout, R.id.dialog_continue_tv, "允许");
        addButton(activity, layout, R.id.dialog_cancel_tv, "不允许");
        return showNoTitle(activity, layout, false);
    }

    /**
     * 系统通知未打开时，去通知设置页
     */
    public static void showNotificationDialog(final Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        if (androidx.core.app.NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        confirm(activity, "通知未开启，是否去设置中打开通知？", "去设置", new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                }
                activity.startActivity(intent);
            }
        }).show();
    }

    /**
     * 非 WiFi 网络观看的提示框：按钮 R.id.dialog_continue_tv（继续观看）、R.id.dialog_wifi_tv（只在 WiFi 下观看）、
     * R.id.dialog_cancel_tv（退出），已显示
     */
    public static Dialog showNetworkRemindDialog(Activity activity) {
        LinearLayout layout = messageLayout(activity, "当前为非WiFi网络，继续观看将消耗流量");
        addButton(activity, layout, R.id.dialog_continue_tv, "继续观看");
        addButton(activity, layout, R.id.dialog_wifi_tv, "只在WiFi下观看");
        addButton(activity, layout, R.id.dialog_cancel_tv, "退出");
        return showNoTitle(activity, layout, false);
    }

    /**
     * WiFi 切换到移动网络的提示
     */
    public static void showNetWifiTo4GRemindDialog(Activity activity) {
        showMessage(activity, "WiFi已断开，当前使用移动网络观看");
    }

    /**
     * 悬浮窗权限设置
     */
    public static void showVideoFloatWindowSettingDialog(final Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        confirm(activity, "开启悬浮窗权限后，离开直播间时可以继续小窗观看", "去设置", new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            }
        }).show();
    }

    /* ---------------- 绑定手机、实名认证 ---------------- */

    public static Dialog getBindPhoneDialog(Activity activity, int requestCode) {
        return getBindPhoneDialog(activity, requestCode, null);
    }

    /**
     * 先绑定手机的提示框，确定后打开绑定手机页（需调用方 show）
     *
     * @param certificationUrl 绑定后打开的实名认证地址
     */
    public static Dialog getBindPhoneDialog(final Activity activity, final int requestCode, final String certificationUrl) {
        return confirm(activity, text(activity, R.string.please_bind_phone_first), text(activity, R.string.bind_phone),
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        intent.putExtra("extra_is_certification", requestCode);
                        intent.putExtra("extra_is_certification_url", certificationUrl);
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setTitle(R.string.title_bind_phone)
                .create();
    }

    private static Dialog getCertificationDialog(final Activity activity) {
        return confirm(activity, "请先完成实名认证", text(activity, R.string.attestation_name), new Runnable() {
            @Override
            public void run() {
                String url = Preferences.getInstance(activity).getString("key_param_certifacation_url");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("extra_title", activity.getString(R.string.attestation_name));
                intent.putExtra("extra_key_url", url);
                activity.startActivity(intent);
            }
        }).create();
    }

    /**
     * 实名认证提示框，取消时不关闭当前页（需调用方 show）
     */
    public static Dialog getCertificationDialogNoFilish(Activity activity) {
        return getCertificationDialog(activity);
    }

    /**
     * 实名认证提示框，取消时不退出（需调用方 show）
     */
    public static Dialog getCertificationDialogWithoutExit(Activity activity) {
        return getCertificationDialog(activity);
    }

    /* ---------------- 余额不足、充值 ---------------- */

    private static void showBalanceNotEnough(Context context, boolean cancelOutside, boolean cancelable) {
        if (!isUsable(context)) {
            return;
        }
        BalanceNotEnoughDialog dialog = new BalanceNotEnoughDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    public static void showMoneyNotEnoughDialog(Context context, boolean cancelOutside) {
        showBalanceNotEnough(context, cancelOutside, true);
    }

    public static void showMoneyNotEnoughDialog(Context context, boolean cancelOutside, boolean cancelable) {
        showBalanceNotEnough(context, cancelOutside, cancelable);
    }

    public static void showMoneyNotEnoughDialog1(Context context, boolean cancelOutside) {
        showBalanceNotEnough(context, cancelOutside, true);
    }

    /**
     * 息币不足
     */
    public static void showYiCoinShortageDialog(WeakReference<Activity> reference) {
        Activity activity = get(reference);
        if (activity != null) {
            showBalanceNotEnough(activity, true, true);
        }
    }

    public static void showYiCoinShortageDialog1(WeakReference<Activity> reference) {
        showYiCoinShortageDialog(reference);
    }

    /**
     * 么么哒余额不足，确定后去充值
     */
    public static void showMemedaRechargeDialog(final Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        new MemedaAlertDialog(activity, new MemedaAlertDialog.OnSubmitListener() {
            @Override
            public void onConfirm() {
                activity.startActivity(new Intent(activity, CashInActivityEx.class));
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * 充值奖励待领取时提示
     */
    public static void checkShowRewardDialog(final Activity activity) {
        final Preferences pref = Preferences.getInstance(activity);
        if (!isUsable(activity) || !pref.getBoolean(Preferences.KEY_RECHARGE_REWARD_FLAG, false)) {
            return;
        }
        pref.putBoolean(Preferences.KEY_RECHARGE_REWARD_FLAG, false);
        confirm(activity, "您有充值奖励待领取", text(activity, R.string.to_recharge), new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, CashInActivityEx.class));
            }
        }).show();
    }

    public static void AliPayCashOutSuccessDialog(Activity activity) {
        showMessage(activity, "提现申请已提交，请等待到账");
    }

    public static void AliPayCashOutFailDialog(Activity activity) {
        showMessage(activity, "提现失败，请稍后重试");
    }

    /* ---------------- 礼物 ---------------- */

    private static void showInputDialog(Context context, String current, final OnInputGiftQuantitySubmitListener listener) {
        if (!isUsable(context)) {
            return;
        }
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(R.string.self_input);
        if (!TextUtils.isEmpty(current)) {
            editText.setText(current);
            editText.setSelection(current.length());
        }
        AlertDialog dialog = builder(context)
                .setView(editText)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.submit(editText.getText().toString().trim());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 输入礼物数量
     */
    public static void showInputGiftQuantityDialog(Context context, OnInputGiftQuantitySubmitListener listener) {
        showInputDialog(context, null, listener);
    }

    /**
     * 输入心愿助力数量
     */
    public static void showInputGiftWishQuantityDialog(Context context, String current, OnInputGiftQuantitySubmitListener listener) {
        showInputDialog(context, current, listener);
    }

    /**
     * 心愿完成（需调用方 show）
     */
    public static Dialog showWishFinishDialog(Context context, final OnEventCallback callback) {
        return builder(context)
                .setMessage("心愿已完成")
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, dismissThen(callback == null ? null : callback::onEvent))
                .create();
    }

    /**
     * 签到获得礼物
     */
    public static void showSignGiftDialog(Activity activity, String toolName, String toolImg) {
        if (!isUsable(activity)) {
            return;
        }
        LinearLayout layout = messageLayout(activity, activity.getString(R.string.sign_in_get) + " " + (toolName == null ? "" : toolName));
        if (!TextUtils.isEmpty(toolImg)) {
            ImageView imageView = new ImageView(activity);
            int size = ViewUtil.dp2Px(activity, 80);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(imageView, 0, params);
            Glide.with(activity).load(toolImg).into(imageView);
        }
        builder(activity)
                .setView(layout)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * 贵族专属礼物，点击开通贵族（已显示）
     */
    public static Dialog showVipWelfareDialog(Activity activity, View.OnClickListener openVip, int loadType) {
        return showVipWelfareDialog1(activity, openVip, loadType);
    }

    public static Dialog showVipWelfareDialog1(Context context, final View.OnClickListener openVip, int loadType) {
        LinearLayout layout = messageLayout(context, "贵族专属礼物，开通贵族后才能赠送");
        TextView button = addButton(context, layout, View.generateViewId(), context.getString(R.string.open_noble));
        button.setOnClickListener(openVip);
        return showNoTitle(context, layout, true);
    }

    /**
     * 贵族即将到期，点击续费
     */
    public static void showVipRenew(Activity activity, final View.OnClickListener renew, int expireDay, boolean cancelOutside) {
        if (!isUsable(activity)) {
            return;
        }
        AlertDialog dialog = builder(activity)
                .setMessage("您的贵族将在" + expireDay + "天后到期")
                .setPositiveButton(R.string.renew_noble, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        showWithPositiveClick(dialog, renew);
    }

    /* ---------------- 守护、粉丝团 ---------------- */

    private static void showMessage(Context context, String message) {
        if (!isUsable(context)) {
            return;
        }
        builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * 守护专属礼物的提示
     *
     * @param level 需要的守护等级，0 表示只显示 tips
     */
    public static void showGuard(Activity activity, int level, String tips) {
        showGuard1(activity, 0, level, tips);
    }

    public static void showGuard1(Context context, int loadType, int level, String tips) {
        String message = !TextUtils.isEmpty(tips) ? tips
                : level > 0 ? "守护等级达到" + level + "级才能赠送此礼物" : "开通守护后才能赠送此礼物";
        showMessage(context, message);
    }

    public static void showFansLevel(Activity activity, String anchorNick) {
        showFansLevel1(activity, anchorNick);
    }

    /**
     * 粉丝团专属礼物的提示
     */
    public static void showFansLevel1(Context context, String anchorNick) {
        showMessage(context, "加入" + (anchorNick == null ? "" : anchorNick) + "的粉丝团后才能赠送此礼物");
    }

    /**
     * 开通或升级守护成功
     *
     * @param isAnchor 主播端显示
     */
    public static void showGuardDialog(WeakReference<Activity> reference, String nickname, String guardTitle, boolean isAnchor) {
        Activity activity = get(reference);
        if (activity == null) {
            return;
        }
        String message = isAnchor ? nickname + " 成为了你的" + guardTitle
                : "恭喜你成为" + nickname + "的" + guardTitle;
        showMessage(activity, message);
    }

    /**
     * 加入粉丝团成功
     */
    public static void showFansDialog(WeakReference<Activity> reference, String anchorNick, int fansIndex, boolean isAnchor) {
        Activity activity = get(reference);
        if (activity == null) {
            return;
        }
        showMessage(activity, "恭喜你加入" + anchorNick + "的粉丝团");
    }

    /**
     * 守护即将到期，续费时回调
     */
    public static void showGuardExpireDialog(Activity activity, String guardTitle, String expireTime, final OnEventCallback callback) {
        if (!isUsable(activity)) {
            return;
        }
        confirm(activity, "您的" + guardTitle + "将于" + expireTime + "到期", "续费",
                callback == null ? null : callback::onEvent).show();
    }

    /**
     * 守护等级提升
     */
    public static void showGuardLevelUp(Activity activity, GuardianUpgradeEntity entity) {
        showMessage(activity, "恭喜，您的守护等级提升了");
    }

    /**
     * 守护特权的介绍：点击该条目时在其上方弹出
     */
    public static void showGuardExclusive(final Activity activity, View itemView, final String key, final int level) {
        if (activity == null || itemView == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title;
                String content;
                switch (key) {
                    case "comment_bg":
                        title = activity.getString(R.string.exclusive_recommend_bg);
                        content = activity.getString(R.string.comment_bg_content);
                        break;
                    case "update_comment_bg":
                        title = activity.getString(R.string.update_grade_comment);
                        content = title;
                        break;
                    case "logo_tag":
                        title = activity.getString(R.string.exclusive_avatar);
                        content = activity.getString(R.string.logo_tag);
                        break;
                    case "update_form_bg":
                        title = activity.getString(R.string.update_grade_form);
                        content = title;
                        break;
                    case "gift_extra_exp":
                        title = activity.getString(R.string.extra_exp);
                        content = activity.getString(R.string.gift_extra_exp_content);
                        break;
                    case "special_gift":
                        title = activity.getString(R.string.exclusive_gift);
                        content = activity.getString(R.string.special_gift);
                        break;
                    case "update_special_gift":
                        title = activity.getString(R.string.update_grade_gift);
                        content = title;
                        break;
                    case "update_join_bg":
                        title = activity.getString(R.string.update_grade_join);
                        content = title;
                        break;
                    default:
                        title = activity.getString(R.string.update_grade_manager);
                        content = activity.getString(R.string.set_manager_beyond_5);
                        break;
                }
                // gift_extra_exp 需要在标题里带出经验值，这里没有数值，按介绍文字显示
                new ExclusiveDialog(activity).show(v, "gift_extra_exp".equals(key) ? "" : key, title, content, level);
            }
        });
    }

    /* ---------------- 直播间 ---------------- */

    /**
     * 转为公开直播的确认
     */
    public static void convertPublic(Activity activity, final View.OnClickListener listener) {
        if (!isUsable(activity)) {
            return;
        }
        confirm(activity, "确定转为公开直播吗？", text(activity, R.string.confirm),
                listener == null ? null : () -> listener.onClick(null)).show();
    }

    /**
     * 抢座：显示座位与所需息币，点击抢座时回调
     */
    public static void showFightSeatDialog(Activity activity, int level, boolean isAnchor, SingleSeatInfoEntity entity,
                                           final View.OnClickListener listener) {
        if (!isUsable(activity)) {
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append(level).append("号座位");
        if (entity != null && !TextUtils.isEmpty(entity.getName())) {
            message.append("\n当前座位已有人");
        }
        if (entity != null) {
            message.append("\n抢座需要").append(entity.getNext_ecoin()).append("息币");
        }
        showWithPositiveClick(builder(activity)
                .setTitle(R.string.grab_seat)
                .setMessage(message.toString())
                .setPositiveButton(R.string.grab_seat, null)
                .setNegativeButton(R.string.cancel, null)
                .create(), listener);
    }

    /**
     * 管理员操作：设置/取消管理员（仅主播）、禁言/解除禁言、踢出、举报
     */
    public static void showManagerView(WeakReference<Activity> reference, final String name, boolean isRecording,
                                       ChatHelper chatHelper, VideoEntity2 video,
                                       final LiveRoomManager.RoomManagerListener listener) {
        final Activity activity = get(reference);
        if (activity == null || listener == null) {
            return;
        }
        final List<String> items = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (isRecording && video != null) {
            final boolean isManager = listener.isManager(video.getName(), name);
            items.add(isManager ? activity.getString(R.string.cancel_manager) : "设为管理员");
            actions.add(new Runnable() {
                @Override
                public void run() {
                    listener.setManager(name, !isManager);
                }
            });
        }
        final boolean isShutUp = chatHelper != null && chatHelper.getShutUpList() != null
                && chatHelper.getShutUpList().contains(name);
        items.add(isShutUp ? "解除禁言" : "禁言");
        actions.add(new Runnable() {
            @Override
            public void run() {
                listener.setShutUp(name, !isShutUp, new ShutUpCallback() {
                    @Override
                    public void shutUp(boolean isChoose) {
                    }
                });
            }
        });
        items.add("踢出直播间");
        actions.add(new Runnable() {
            @Override
            public void run() {
                listener.kickoutUser(name);
            }
        });
        items.add(activity.getString(R.string.report));
        actions.add(new Runnable() {
            @Override
            public void run() {
                listener.reportUser(name);
            }
        });
        builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        actions.get(which).run();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 举报用户：选择原因后提交
     */
    public static Dialog showReportUserDialog(final Activity activity, final String user, final String[] reasons) {
        return showReportDialog(activity, user, reasons, ApiHelper.REPORT_TYPE_USER);
    }

    /**
     * 举报直播
     */
    public static Dialog showReportVideoDialog(final Activity activity, final String videoId) {
        return showReportDialog(activity, videoId, null, ApiHelper.REPORT_TYPE_VIDEO);
    }

    private static Dialog showReportDialog(final Activity activity, final String id, final String[] reasons, final int type) {
        AlertDialog.Builder builder = builder(activity).setTitle(R.string.report);
        if (reasons != null && reasons.length > 0) {
            builder.setItems(reasons, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    report(activity, id, reasons[which], type);
                }
            });
        } else {
            builder.setMessage("确定举报吗？")
                    .setPositiveButton(R.string.confirm, dismissThen(() -> report(activity, id, "", type)));
        }
        AlertDialog dialog = builder.setNegativeButton(R.string.cancel, null).create();
        if (isUsable(activity)) {
            dialog.show();
        }
        return dialog;
    }

    private static void report(final Activity activity, String id, String desc, int type) {
        ApiHelper.getInstance(activity).commonReport(id, desc, type, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SingleToast.show(activity, R.string.operate_success);
            }

            @Override
            public void onFailure(String message) {
                RequestUtil.handleRequestFailed(message);
            }
        });
    }

    /**
     * 查看神秘人身份：确认后花费 price 息币
     */
    public static void showIdentifyDialog(Activity activity, final String userId, final String vid, int price,
                                          final LotusCallback<String> callback) {
        if (!isUsable(activity)) {
            return;
        }
        confirm(activity, "花费" + price + "息币查看" + activity.getString(R.string.mystery_man) + "的身份",
                text(activity, R.string.confirm), new Runnable() {
                    @Override
                    public void run() {
                        OkGo.<String>post(ApiConstant.getLotusMysterIndetify())
                                .tag(activity)
                                .params("name", userId)
                                .params("vid", vid)
                                .executeLotus(callback);
                    }
                }).show();
    }

    /* ---------------- 一对一 ---------------- */

    /**
     * 用户发起一对一：接受、拒绝、拒绝并取消准备；超时未处理时回调 onTimeEnd 并关闭（需调用方 show）
     */
    public static Dialog showSomeOneWant1to1(Activity activity, IMReceiveEntity.UserCall userCall,
                                             final OnReceiveUserCallListener listener) {
        String user = userCall == null ? "" : userCall.getUser();
        // 点击按钮即关闭：计时结束时仍在显示表示未处理
        final AlertDialog dialog = twoButtons(activity, "用户 " + (user == null ? "" : user) + " 想和你一对一视频",
                "接受", listener == null ? null : listener::onConfirmClick,
                "拒绝", listener == null ? null : listener::onCancelClick)
                .setCancelable(false)
                .setNeutralButton("取消准备", dismissThen(listener == null ? null : listener::onCancelPrepareClick))
                .create();
        final CountDownTimer timer = new CountDownTimer(SOLO_CALL_WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onTimeEnd();
                    }
                }
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                timer.start();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                timer.cancel();
            }
        });
        return dialog;
    }

    /**
     * 主播设置一对一价格（每分钟息币），确定后回调价格
     *
     * @param minPrice 最低价格
     * @param pkStatus PK 中时不能开始一对一
     */
    public static void showSet1to1MoneyDialog(Activity activity, final int minPrice, int pkStatus, final OnNumberCallback callback) {
        if (!isUsable(activity)) {
            return;
        }
        if (pkStatus != 0) {
            SingleToast.show(activity, R.string.solo_in_live_forbid);
            return;
        }
        final Context context = activity;
        final EditText editText = new EditText(activity);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(minPrice));
        editText.setSelection(editText.getText().length());
        final AlertDialog dialog = builder(activity)
                .setTitle(activity.getString(R.string.solo_price_every_minute, minPrice))
                .setView(editText)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int price = StringUtil.pareseToInt(editText.getText().toString().trim(), 0);
                if (price < minPrice) {
                    SingleToast.show(context, "价格不能低于" + minPrice);
                    return;
                }
                dialog.dismiss();
                if (callback != null) {
                    callback.onNumber(price);
                }
            }
        });
    }

    /**
     * 观众申请和主播一对一（price 每分钟息币）
     */
    public static void showLiveWatcherSoloDialog(Activity activity, int price, OnCustomDialogListener listener) {
        if (!isUsable(activity)) {
            return;
        }
        showCustomDialog(activity, activity.getString(R.string.solo_price_every_minute, price), true, listener);
    }

    /**
     * 主播等待一对一中，是否取消等待（取消时回调 onCancel）
     */
    public static void showLiveNoBodyWantSoloDialog(Activity activity, final OnCustomDialogListener listener) {
        if (!isUsable(activity)) {
            return;
        }
        twoButtons(activity, "正在等待用户发起一对一", "继续等待", listener == null ? null : listener::onSure,
                "取消等待", listener == null ? null : listener::onCancel)
                .show();
    }

    /**
     * 呼叫的主播忙：列出其他主播，点击呼叫该主播；随机匹配按钮回调 randomMatch
     */
    public static void showOtherCalledDialog(Activity activity, String message, final List<OneToOneEntity> entities,
                                             final OnClickListener<OneToOneEntity> listener,
                                             final View.OnClickListener randomMatch) {
        if (!isUsable(activity) || entities == null) {
            return;
        }
        String[] names = new String[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            OneToOneEntity entity = entities.get(i);
            names[i] = TextUtils.isEmpty(entity.getNickname()) ? entity.getName() : entity.getNickname();
        }
        showWithPositiveClick(builder(activity)
                .setTitle(message)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.click(entities.get(which));
                        }
                    }
                })
                .setPositiveButton("随机匹配", null)
                .setNegativeButton(R.string.cancel, null)
                .create(), randomMatch);
    }

    /* ---------------- 版本 ---------------- */

    /**
     * 新版本的更新内容
     */
    public static void showUpdateLog(Activity activity, UpdateInfoEntity entity) {
        if (!isUsable(activity) || entity == null) {
            return;
        }
        builder(activity)
                .setTitle("v" + entity.getUpdateVersion())
                .setMessage(entity.getUpdateLog())
                .setPositiveButton(R.string.confirm, null)
                .show();
    }
}
