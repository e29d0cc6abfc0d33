/*
 * Runs the shared login screen: it wires the WeChat, QQ and Weibo buttons, swaps login-method
 * fragments into one container, and turns the bottom agreement text into clickable links. A
 * platform SDK callback hands a Bundle to loginBySNSAccount, which posts the tokens to the server.
 * On success the session id is stored, and then either a set-name-and-password screen opens or
 * getUserInfo fetches the full profile and passes it to UserUtil. Moving to the home tab waits for
 * a LoginEvent on the EventBus, which sets a flag so the activity finishes itself in onStop.
 * Subclasses supply the forgot-password and register actions.
 */
package com.valvivio.video.activity_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.ccvideo.R;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.share.model.PlatformActionListener;
import com.valvivio.share.qq.QQLoginManager;
import com.valvivio.share.wechat.WechatLoginManager;
import com.valvivio.share.weibo.WeiboLoginManager;
import com.valvivio.video.activity.CashActivity;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity.account.aliauth.AliAuthContract;
import com.valvivio.video.activity.account.aliauth.AliAuthPresenter;
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.ElovePrivateProtocalDialog;
import com.valvivio.video.dialog.InitProgressDialog;
import com.valvivio.video.fragment.login.LoginByPhonePassword;
import com.valvivio.video.fragment.login.LoginTypeSelectorFragment;
import com.valvivio.video.live.solo.AnchorHeartbeatManager;
import com.valvivio.video.mvp.activity.BindingTelFromLoginActivity;
import com.valvivio.video.mvp.event.LoginEvent;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.push.PushInitializer;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.utils.thread.ThreadPoolUtilsKt;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the AliAuthContract view, this activity receives the presenter's progress, failure and
 * mode-switch callbacks; loadData passes it as both arguments of the AliAuthPresenter constructor.
 */
public abstract class BaseLoginActivity extends BaseInjectActivity implements View.OnClickListener,
        AliAuthContract.IAuthView {
    /**
     * 60 * 1000 milliseconds, so one minute.
     */
    public static final long TIME_MILLS = 60 * 1000;

    public static final int LOGIN_ALL_AUTH = 1;
    public static final int LOGIN_PASSWORD = 2;

    public RelativeLayout input_layout;
    /**
     * Set by onEventMessage and read in onStop, so the activity finishes only once it is no longer
     * visible, after HomeTabActivity has been started.
     */
    private boolean shouldFinishActivity;
    @BindView(R.id.tv_bottomTip)
    TextView tv_bottomTip;

    @BindView(R.id.server_choice_sp)
    Spinner server_choice_sp;
    @BindView(R.id.iv_loginWeixin)
    protected ImageView iv_loginWeixin;
    @BindView(R.id.iv_loginWeibo)
    ImageView iv_loginWeiBo;
    @BindView(R.id.iv_loginQQ)
    protected ImageView iv_loginQQ;
    @BindView(R.id.check)
    AppCompatCheckBox checkAgree;
    @BindView(R.id.iv_pop_stack)
    ImageView ivPopBack;

    /**
     * These two views and the fragment container use ids from com.qzlemontea.R, while the other
     * views use com.ccvideo.R.
     */
    @BindView(com.qzlemontea.R.id.tv_forgetPassword)
    TextView tv_forgetPassword;
    @BindView(com.qzlemontea.R.id.tv_register)
    TextView tv_register;

    private String mTagListName = "";
    private String mTagListId = "";

    private boolean mIsPassWordVisible = false;
    private String countryCode = "";
    private WechatLoginManager mWechatLoginManager;
    private QQLoginManager mQQLoginManager;
    private WeiboLoginManager mWeiboLoginManager;
    /**
     * Assigned in initViews; loadData and the login success callback both read it.
     */
    private Preferences mPref;
    private int mLoginStyle = LOGIN_ALL_AUTH;
    private boolean isSuccess = false;
    private boolean isGetUserInfoSuccess = false;
    private AliAuthPresenter mAliAuthPresenter;
    /**
     * Every use is null-checked; it is dismissed either in onDestroy or when the profile request
     * in getUserInfo finishes.
     */
    private InitProgressDialog progressDialog;

    @Override
    protected void initWindow() {
        super.initWindow();
        // Assigned after super.initWindow(), so this value replaces whatever the base class set
        // there.
        mIsCancelRequestAfterDestroy = false;
    }

    public abstract void onForgetPassword();

    public abstract void onRegister();

    /**
     * Dispatches clicks for the views registered in initViews; ids not listed fall through to
     * default and are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loginWeixin:
                loginByWeichat();
                break;
            case R.id.iv_loginQQ:
                loginByQQ();
                break;
            case R.id.iv_loginWeibo:
                loginByWeibo();
                break;
            case R.id.iv_pop_stack:
                showFragment(LoginTypeSelectorFragment.getInstance());
                // Must come after showFragment, because showFragment makes the icon visible
                // whenever it swaps a fragment. If the selector is already shown, showFragment
                // returns early and the icon is simply hidden.
                ivPopBack.setVisibility(View.INVISIBLE);
                break;
            case com.qzlemontea.R.id.tv_forgetPassword:
                onForgetPassword();
                break;
            case com.qzlemontea.R.id.tv_register:
                onRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until loadData has created the presenter.
     */
    public void loginByAuth(String sign) {
        if (mAliAuthPresenter != null) {
            mAliAuthPresenter.startAuth(sign);
        }
    }


    @Override
    protected void initViews() {
        // Paired with the unregister call in onDestroy; without it onEventMessage would never
        // receive LoginEvent.
        EventBus.getDefault().register(this);
        setFullscreen();
        StatusBarUtil.setDarkMode(this);
        setStatusBarColor(android.R.color.transparent);

        if (TextUtils.isEmpty("")) {
            iv_loginQQ.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            iv_loginWeiBo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            iv_loginWeixin.setVisibility(View.GONE);
        }
        mPref = Preferences.getInstance(mActivity);
        AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat();
        // Each of these views routes to onClick above, which selects the action by view id.
        tv_register.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        iv_loginWeixin.setOnClickListener(this);
        iv_loginWeiBo.setOnClickListener(this);
        iv_loginQQ.setOnClickListener(this);
        ivPopBack.setOnClickListener(this);
        // Installs the selector directly instead of through showFragment, so the back icon is not
        // revealed for the first screen.
        getSupportFragmentManager().beginTransaction().replace(com.qzlemontea.R.id.container, LoginTypeSelectorFragment.getInstance()).commit();
    }

    /**
     * Only changes visibility when the icon is not already visible.
     */
    public void showPopBackIcon() {
        if (ivPopBack.getVisibility() != View.VISIBLE) {
            ivPopBack.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void loadData() {
        // Builds the clickable agreement text first; chooseServer then removes the test server
        // through PhoneUtils.
        initBottomTips(tv_bottomTip);
        chooseServer();
        // The presenter is released in onDestroy, which relies on this assignment having run.
        mAliAuthPresenter = new AliAuthPresenter(this, this);
        mAliAuthPresenter.initAuth();
        // The flag is written before the dialog appears, so the push prompt is shown at most once,
        // even if the user leaves without choosing.
        if (!mPref.getBoolean("key_have_show_push_tip", false)) {
            mPref.putBoolean("key_have_show_push_tip", true);
            showIsAllowPushDialog();
        }
        // These six preference flags are reset to false every time the screen loads its data.
        mPref.putBoolean("key_show_live_tip", false);
        mPref.putBoolean("key_show_head_tip", false);
        mPref.putBoolean("key_show_guard_tip", false);
        mPref.putBoolean("key_show_focus_tip", false);
        mPref.putBoolean("key_show_share_tip", false);
        mPref.putBoolean("key_show_gift_tip", false);
    }

    /**
     * Ignores null. Fragments are compared by simple class name, so asking for a new instance of
     * the type already in the container is a no-op. For example, calling changeLoginMode twice
     * replaces the fragment once and returns early the second time. Any real swap also reveals the
     * back icon.
     */
    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(com.qzlemontea.R.id.container);
        if (currentFragment != null) {
            if (TextUtils.equals(fragment.getClass().getSimpleName(), currentFragment.getClass().getSimpleName())) {
                return;
            }
        }
        getSupportFragmentManager().beginTransaction().replace(com.qzlemontea.R.id.container, fragment).commit();
        showPopBackIcon();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * "Continue" closes the prompt and opens the notification dialog from DialogUtil, while
     * "cancel" closes it and stops JPush for this app.
     */
    private void showIsAllowPushDialog() {
        final Dialog dialog = DialogUtil.showPushRemindDialog(this);
        dialog.findViewById(R.id.dialog_continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogUtil.showNotificationDialog(BaseLoginActivity.this);
            }
        });
        dialog.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JPushInterface.stopPush(BaseLoginActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here rather than in onEventMessage lets HomeTabActivity start before this
        // screen is torn down.
        if (shouldFinishActivity) {
            finish();
        }
    }


    /**
     * Returns true unconditionally unless a subclass overrides it.
     */
    public boolean loginEnable() {
        return true;
    }


    @Override
    public void setPhoneNumber(String phone) {

    }

    /**
     * Switches to the phone-and-password fragment; showFragment also reveals the back icon.
     */
    @Override
    public void changeLoginMode() {
        showFragment(LoginByPhonePassword.getInstance());
    }


    /**
     * Each SDK manager is non-null only if that platform's login was attempted, hence the separate
     * checks. Unregistering from the EventBus matches the register call in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAliAuthPresenter.onRelease();
        if (mQQLoginManager != null) {
            mQQLoginManager.release();
        }
        if (mWechatLoginManager != null) {
            mWechatLoginManager.release();
        }
        if (mWeiboLoginManager != null) {
            mWeiboLoginManager.release();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception while building the spans is printed, and the screen carries on without the
     * link text.
     */
    private void initBottomTips(TextView tv_bottomTip) {
        try {
            setEllite(tv_bottomTip);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void chooseServer() {
        PhoneUtils.removeTestServer();
    }

    /**
     * Base for the agreement links: onClick does nothing, so subclasses call super.onClick and add
     * their own action. updateDrawState keeps the default link look unless a subclass changes it.
     */
    public static class NoRefCopySpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Fetches the full profile for uid and passes the user, along with the auth label, to
     * UserUtil.handleAfterLogin. The isFinishing check skips that step once the activity is
     * closing.
     */
    private void getUserInfo(final String uid, final String auth) {
        LotusCallback<UserFullEntity> callback = new LotusCallback<UserFullEntity>() {

            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    UserFullEntity fullEntity = response.body();
                    if (fullEntity != null) {
                        isGetUserInfoSuccess = true;
                        UserUtil.handleAfterLogin(fullEntity.getUser(), auth);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The flag set in onSuccess picks the path. Without a profile the dialog is simply
                // dismissed. With one, the bar is first set to 100 and then dismissed from a task
                // started by ThreadPoolUtilsKt.newThread.
                if (!isGetUserInfoSuccess) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.setProgress(100);
                    }
                    ThreadPoolUtilsKt.newThread(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The callback type expects a return value, so the lambda returns null.
                        return null;
                    });
                }
            }
        };

        ApiHelper.userinfoFull(this, uid, callback);

    }

    /**
     * 第三方登录
     */
    private void loginBySNSAccount(final String sns_type, Bundle bundle) {
        // Bundle.getString gives null for an absent key and getLong gives 0, so a missing field
        // shows up here as null or 0.
        final String nickname = bundle.getString("nickname");
        final String headimgurl = bundle.getString("headimgurl");
        final String sex = bundle.getString("sex");
        final String openid = bundle.getString("openid");
        final String unionid = bundle.getString("unionid");
        String refreshToken = bundle.getString("refreshtoken");
        final String accessToken = bundle.getString("accesstoken");
        final long expiresIn = bundle.getLong("expiresin");
        // For these three platforms, a null or empty access token stops the flow with an auth_fail
        // toast before any request is sent.
        if (("SINA".equals(sns_type)
                || "QQ".equals(sns_type)
                || "WEIXIN".equals(sns_type))) {
            if (TextUtils.isEmpty(accessToken)) {
                SingleToast.show(mActivity, R.string.auth_fail);
                return;
            }
        }
        // Normalised so the refresh-token request parameter is never null.
        if (refreshToken == null) {
            refreshToken = "";
        }
        LotusCallback<LoginEntity> callback = new LotusCallback<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                // The session id is stored before branching, so both the password-setup screen and
                // the profile request run under the new session. When the server does not ask for
                // a name and password, the returned name is used as the uid for getUserInfo.
                dismissLoadingDialog();
                if (response != null) {
                    LoginEntity entity = response.body();
                    mPref.setSessionId(entity.getSessionId());
                    if (entity.isNeedNamePassword()) {
                        SettingIDPasswordActivity.startIntentFromLoginActivity(mActivity, entity.getName());
                    } else {
                        getUserInfo(entity.getName(), "LoginByAuth");
                    }
                }
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                dismissLoadingDialog();
                SingleToast.show(mActivity, getString(R.string.request_failed));

            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                dismissLoadingDialog();
                if (19300 == errorCode) {
                    Intent intent = new Intent(BaseLoginActivity.this, BindingTelFromLoginActivity.class);
                    intent.putExtra("data0", bundle);
                    startActivityForResult(intent, 12335);
                } else {
                    SingleToast.show(mActivity, errorMessage);
                }
            }
        };
        // The platform's openid is sent as auth.token, alongside the access and refresh tokens and
        // the platform type string chosen by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", sns_type);
        params.put("auth.token", openid);
        params.put("auth.accessToken", accessToken);
        params.put("auth.refreshToken", refreshToken);
        ApiHelper.userLoginNew(this, params, callback);
    }

    /**
     * Delivered on the main thread. It opens the home tab, registers the device for push, and sets
     * the flag that makes onStop finish this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LoginEvent loginEvent) {
        startActivity(new Intent(mActivity, HomeTabActivity.class));
        dismissLoadingDialog();
        PushInitializer.INSTANCE.deviceRegister();
        shouldFinishActivity = true;

    }

    private void loginByWeibo() {
        StatisticsUtil.statisticEvent("login_weibo");
        showLoadingDialog(R.string.loading_data, false, true);
        // Marks the activity's own intent, so onActivityResult knows the next result belongs to
        // Weibo's SSO handler.
        getIntent().putExtra("is_weibo_login", true);
        // A new manager is created for each attempt and stored so onDestroy can release it.
        mWeiboLoginManager = new WeiboLoginManager(this);
        mWeiboLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(Bundle bundle) {
                dismissLoadingDialog();
                loginBySNSAccount("SINA", bundle);
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                SingleToast.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(R.string.weibo)));
            }

            @Override
            public void onCancel() {
                SingleToast.show(mActivity, R.string.Has_been_cancelled);
                dismissLoadingDialog();
            }

            @Override
            public void onNoPlatform() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The Weibo flag is cleared before forwarding, so only the first result after a Weibo login
     * reaches the SSO handler. Later results, such as the one from the phone-binding screen, are
     * not forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean weibo = getIntent().getBooleanExtra("is_weibo_login", false);
        if (weibo) {
            getIntent().putExtra("is_weibo_login", false);
            WeiboLoginManager.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void loginByQQ() {
        StatisticsUtil.statisticEvent("login_qq");
        showLoadingDialog(R.string.loading_data, false, true);
        // Creating or starting the QQ manager may throw; the catch closes the spinner and shows
        // qq_login_error. Unlike Weibo and WeChat, a QQ cancel closes the spinner without a toast.
        try {
            mQQLoginManager = new QQLoginManager(YZBApplication.getApp());
            mQQLoginManager.login(mActivity, new PlatformActionListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    dismissLoadingDialog();
                    loginBySNSAccount("QQ", bundle);
                }

                @Override
                public void onError() {
                    dismissLoadingDialog();
                    SingleToast.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(R.string.qq)));
                }

                @Override
                public void onCancel() {
                    dismissLoadingDialog();
                }

                @Override
                public void onNoPlatform() {
                    dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            dismissLoadingDialog();
            SingleToast.show(mActivity, R.string.qq_login_error);
        }
    }

    /**
     * A failure reported by the presenter only closes the loading dialog.
     */
    @Override
    public void onAuthFailed() {
        dismissLoadingDialog();
    }

    /**
     * Same flow as Weibo, but with no activity-result step, and the manager is built from the
     * application context.
     */
    private void loginByWeichat() {
        StatisticsUtil.statisticEvent("login_weixin");
        showLoadingDialog(R.string.loading_data, false, true);
        mWechatLoginManager = new WechatLoginManager(YZBApplication.getApp());
        mWechatLoginManager.login(new PlatformActionListener() {
            @Override
            public void onComplete(Bundle bundle) {
                dismissLoadingDialog();
                loginBySNSAccount("WEIXIN", bundle);
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                SingleToast.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(R.string.weixin)));
            }

            @Override
            public void onCancel() {
                SingleToast.show(mActivity, R.string.Has_been_cancelled);
                dismissLoadingDialog();
            }

            @Override
            public void onNoPlatform() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The presenter's progress calls map onto the base class's loading dialog.
     */
    @Override
    public void dismissProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showProgress() {
        showLoadingDialog(R.string.loading_data, false, true);
    }

    /**
     * 构造华丽的文字样式
     */
    private void setLiveTool(TextView tv_bottomTip) {
        try {
            String agreement = getString(R.string.msg_login_user_agreement);
            String protocol = getString(R.string.private_notice);
            String and = getString(R.string.and);
            String text = getString(R.string.msg_login_agreement) + agreement + and + getString(R.string.private_notice);
            SpannableString spanStr = new SpannableString(text);
            spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.hot_subject_praise_text_color)), (text.length() - protocol.length() - and.length() - agreement.length()),
                    (text.length() - protocol.length() - and.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new NoRefCopySpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    ElovePrivateProtocalDialog.showInstance(BaseLoginActivity.this, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mActivity, R.color.hot_subject_praise_text_color));
                    ds.setUnderlineText(true);
                }
            }, text.length() - protocol.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new NoRefCopySpan() {
                @Override
                public void onClick(View widget) {

                    super.onClick(widget);

                    Intent intent = new Intent(BaseLoginActivity.this, TextActivity.class);
                    intent.putExtra("extra_type", 0);
                    intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mActivity, R.color.hot_subject_praise_text_color));
                    ds.setUnderlineText(true);
                }
            }, (text.length() - protocol.length() - and.length() - agreement.length()), (text.length() - protocol.length() - and.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_bottomTip.setHighlightColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
            tv_bottomTip.setMovementMethod(LinkMovementMethod.getInstance());
            tv_bottomTip.setText(spanStr);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void setSister(TextView tv_bottomTip) {
        try {
            String agreement = getString(R.string.msg_login_user_agreement);
            String protocol = getString(R.string.private_notice);
            String user_cash = "《" + getString(R.string.user_cash) + "》";
            String and = getString(R.string.and);
            String text = getString(R.string.msg_login_agreement) + agreement + user_cash + and + getString(R.string.private_notice);
            SpannableString spanStr = new SpannableString(text);
            spanStr.setSpan(new NoRefCopySpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    WebViewIntentUtils.startWebViewProcess(mActivity,
                            WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                    .withUrl("file:////android_asset/html/UserPrivacyStatement.html")
                                    .withTitle(getString(R.string.private_notice)));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mActivity, R.color.yellow_login));
                    ds.setUnderlineText(false);
                }
            }, text.length() - protocol.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new NoRefCopySpan() {
                @Override
                public void onClick(View widget) {

                    super.onClick(widget);
                    WebViewIntentUtils.startWebViewProcess(mActivity,
                            WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                    .withUrl("file:////android_asset/html/UserServiceAgreement.html")
                                    .withTitle(getString(R.string.msg_login_user_agreement)));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mActivity, R.color.yellow_login));
                    ds.setUnderlineText(false);
                }
            }, (text.length() - protocol.length() - and.length() - agreement.length() - user_cash.length()), (text.length() - protocol.length() - and.length() - user_cash.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new NoRefCopySpan() {
                @Override
                public void onClick(View widget) {

                    super.onClick(widget);

                    Intent intent = new Intent(BaseLoginActivity.this, CashActivity.class);
                    intent.putExtra("extra_title", getString(R.string.user_cash));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mActivity, R.color.yellow_login));
                    ds.setUnderlineText(false);
                }
            }, (text.length() - protocol.length() - and.length() - user_cash.length()), (text.length() - protocol.length() - and.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_bottomTip.setHighlightColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
            tv_bottomTip.setMovementMethod(LinkMovementMethod.getInstance());
            tv_bottomTip.setText(spanStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造华丽的文字样式
     */
    private void setEllite(TextView tv_bottomTip) {
        try {
            String agreement = getString(R.string.msg_login_user_agreement_brackets);
            String protocol = getString(R.string.private_notice_with_bracket);
            String and = getString(R.string.and);
            String text = getString(R.string.msg_login_agreement) + agreement + and + protocol;
            SpannableString spanStr = new SpannableString(text);
            // A white colour span covers the agreement's range, and the same range later gets a
            // clickable span that sets its own colour when drawn.
            spanStr.setSpan(new ForegroundColorSpan(Color.WHITE),
                    (text.length() - protocol.length() - and.length() - agreement.length()),
                    (text.length() - protocol.length() - and.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The privacy-notice link opens ElovePrivateProtocalDialog. It is drawn white when
            // FlavorUtils.isSupportYouShouFunction() is true, otherwise in the volite colour, and
            // never underlined.
            spanStr.setSpan(new NoRefCopySpan() {
                                @Override
                                public void onClick(View widget) {
                                    super.onClick(widget);
                                    ElovePrivateProtocalDialog.showInstance(mActivity, false);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ContextCompat.getColor(mActivity, FlavorUtils.isSupportYouShouFunction() ?
                                            R.color.white : R.color.volite));
                                    ds.setUnderlineText(false);
                                }
                            },
                    text.length() - protocol.length(),
                    text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The agreement link opens TextActivity with extra_type 0 and the agreement title,
            // then calls super.onClick, which does nothing.
            spanStr.setSpan(new NoRefCopySpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(BaseLoginActivity.this, TextActivity.class);
                                    intent.putExtra("extra_type", 0);
                                    intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                                    startActivity(intent);
                                    super.onClick(widget);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ContextCompat.getColor(mActivity, FlavorUtils.isSupportYouShouFunction() ?
                                            R.color.white : R.color.volite));
                                    ds.setUnderlineText(false);
                                }
                            },
                    text.length() - protocol.length() - and.length() - agreement.length(),
                    text.length() - protocol.length() - and.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for ClickableSpan clicks to reach the spans, and the
            // transparent highlight hides the default press tint.
            tv_bottomTip.setHighlightColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
            tv_bottomTip.setMovementMethod(LinkMovementMethod.getInstance());
            tv_bottomTip.setText(spanStr);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
