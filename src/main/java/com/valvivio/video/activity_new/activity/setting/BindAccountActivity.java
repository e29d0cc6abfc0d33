/*
 * Shows which external accounts (phone, WeChat, QQ, Weibo) are linked to the current user, lets
 * the user link or unlink them, and lists union accounts in a RecyclerView. Linking a social
 * account runs in a fixed order: a click starts the platform login manager, its onComplete passes
 * the result Bundle to checkUserIsBinding, and a successful check calls BindAcount to post the
 * binding. The mIsBind* flags and the auth list of YZBApplication.getUser_2() are shared state:
 * initBindState rebuilds the flags from that list on every onStart, and the bind and unbind
 * callbacks edit both. Phone binding goes to separate activities, and the result comes back
 * through onActivityResult.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.share.model.PlatformActionListener;
import com.valvivio.share.qq.QQLoginManager;
import com.valvivio.share.wechat.WechatLoginManager;
import com.valvivio.share.weibo.WeiboLoginManager;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.BindedAccountAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.UnionAccount;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.event.LoginEvent;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FeedbackUtils;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAccountActivity extends BaseInjectActivity {
    private static final String TAG = "BindAccountActivity";
    /**
     * Set to true only when a phone token passes ValidateParam.validatePhone. setBindState reads
     * it to decide whether social unbind buttons may show, and the phone click reads it to choose
     * between verifying the current number and binding a new one.
     */
    private boolean mIsBindPhone;
    /**
     * The sina, qq and weixin flags decide whether a button click unbinds (true) or starts a
     * platform login (false). mIsBindWXCauseCash comes from the launching intent; when it is true,
     * a successful WeChat bind closes this screen.
     */
    private boolean mIsBindXL, mIsBindQQ, mIsBindWX, mIsBindWXCauseCash;
    private QQLoginManager mQQLoginManager;
    private WechatLoginManager mWechatLoginManager;
    private WeiboLoginManager mWeiboLoginManager;
    /**
     * Assigned only after a Weibo login starts; onActivityResult forwards any result that no other
     * request code matches to this handler.
     */
    private SsoHandler mSoHandler;
    @BindView(R.id.bind_phone_tv)
    TextView bindPhone;
    @BindView(R.id.bind_qq_tv)
    TextView bindQQ;
    @BindView(R.id.bind_weibo_tv)
    TextView bindWB;
    @BindView(R.id.bind_weixin_tv)
    TextView bindWX;
    @BindView(R.id.rl_view_wechat)
    View mViewWechat;
    @BindView(R.id.rl_view_weibo)
    View mViewWeibo;
    @BindView(R.id.rl_view_qq)
    View mViewQQ;
    @BindView(R.id.view_line_qq)
    View mViewQQLine;
    @BindView(R.id.view_line_wechat)
    View mViewWechatLine;
    @BindView(R.id.bind_phone_number_tv)
    TextView phoneBind;
    @BindView(R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.tv_report)
    TextView tvManageAccountList;
    @BindView(R.id.tvBind)
    View tvBind;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Holds the local part of the bound number: the second element of parseFullPhoneNumber's split
     * when it yields more than one part, otherwise the whole token. It is passed to
     * VerifyPhoneActivity.
     */
    private String mPhoneNumber;
    /**
     * Captured once in initViews from the same accessor that the bind and unbind callbacks edit;
     * onStart re-reads its auth list on every visit.
     */
    private User mUser;
    /**
     * Request code used when opening BindNewPhoneActivity and matched in onActivityResult.
     */
    private static int REQUEST_CODE_PHONE = 272;

    /**
     * The adapter receives this same list instance, so refreshes must clear and refill it in place
     * and then notify the adapter. Assigning a new list would leave the adapter showing the old
     * one.
     */
    private ArrayList<UnionAccount> dataList=new ArrayList<>();
    private BindedAccountAdapter bindedAccountAdapter;
    /**
     * Boolean extra key; when true, the screen finishes as soon as a WeChat binding succeeds.
     */
    public static final String EXTRA_KEY_IS_BIND_WEIXIN_CASH = "extra_key_is_bind_weixin_cash";


    /**
     * On login, starts HomeTabActivity with NEW_TASK|CLEAR_TOP. If an instance already exists in
     * its task, the activities above it, including this one, are removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LoginEvent msg) {
        Intent intent = new Intent(BindAccountActivity.this, HomeTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (isFinishing() || msg == null) {
            return;
        }
        int what = msg.getWhat();

    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        // Registration is required for the @Subscribe methods in this class to receive any events.
        registerEventBus();
        mUser = YZBApplication.getUser_2();


        // Defaults to false when the launching intent carries no such extra.
        mIsBindWXCauseCash = getIntent().getBooleanExtra(EXTRA_KEY_IS_BIND_WEIXIN_CASH, false);
        commonTitle.setText(R.string.bind_account);
        if (TextUtils.isEmpty("")) {
            mViewQQ.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            mViewWeibo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            mViewWechat.setVisibility(View.GONE);
        }
        tvBind.setVisibility(View.VISIBLE);


        // The adapter must be attached before getAccountList runs, because that callback calls
        // notifyDataSetChanged on it.
        bindedAccountAdapter = new BindedAccountAdapter(this, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bindedAccountAdapter);
        getAccountList();
        tvManageAccountList.setVisibility(View.VISIBLE);
        tvManageAccountList.setText(R.string.anchor_manager);
        findViewById(R.id.iv_title_fun).setVisibility(View.GONE);

        View viewCancellationAccount = findViewById(R.id.rl_cancellation_account);
        // The account-cancellation row appears only in flavors that report support for the
        // function. Tapping it opens the feedback screen through FeedbackUtils.
        if(FlavorUtils.isSupportYouShouFunction()){
            viewCancellationAccount.setVisibility(View.VISIBLE);
            viewCancellationAccount.setOnClickListener(v->{
                FeedbackUtils.INSTANCE.openFeedback(v.getContext());
            });
        }else{
            viewCancellationAccount.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the button states from the user's auth list each time the screen becomes
        // visible. This includes returning from another activity.
        initBindState(mUser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login managers are created on each bind click. Each one is released and nulled here
        // so it is not used after the activity is gone.
        if (mQQLoginManager != null) {
            mQQLoginManager.release();
            mQQLoginManager = null;
        }
        if (mWechatLoginManager != null) {
            mWechatLoginManager.release();
            mWechatLoginManager = null;
        }
        if (mWeiboLoginManager != null) {
            mWeiboLoginManager.release();
            mWeiboLoginManager = null;
        }
    }

    /**
     * Applies the bound look for one auth type. A social type sets its flag, then shows a grey
     * "unbind" button only if at least one other type is bound. With no other binding the button
     * is hidden, so the only linked account cannot be removed from here. Example: with only qq
     * bound, bindQQ becomes GONE; once phone is also bound, a later call shows "unbind". For
     * phone, the token is parsed and validated as in initBindState.
     */
    private void setBindState(String type, String token) {
        switch (type) {
            case "weixin":
                mIsBindWX = true;
                if (mIsBindPhone || mIsBindXL || mIsBindQQ) {
                    bindWX.setVisibility(View.VISIBLE);
                    bindWX.setText(R.string.unbind);
                    bindWX.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindWX.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindWX.setVisibility(View.GONE);
                }
                break;
            case "phone":
                if (!TextUtils.isEmpty(token)) {
                    String[] phoneNumber = StringUtil.parseFullPhoneNumber(token);
                    mPhoneNumber = (phoneNumber.length > 1) ? phoneNumber[1] : token;
                    // Only a valid number marks the phone as bound and switches the button to
                    // "change phone"; anything else leaves the button prompting to bind.
                    if (ValidateParam.validatePhone(mPhoneNumber)) {
                        phoneBind.setText(getResources().getString(R.string.bound) + " " + ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
                        bindPhone.setText(getResources().getString(R.string.change_phone));
                        mIsBindPhone = true;
                    } else {
                        bindPhone.setText(getResources().getString(R.string.binding));
                    }
                } else {
                    bindPhone.setText(getResources().getString(R.string.binding));
                }
                break;
            case "qq":
                mIsBindQQ = true;
                if (mIsBindPhone || mIsBindWX || mIsBindXL) {
                    bindQQ.setVisibility(View.VISIBLE);
                    bindQQ.setText(R.string.unbind);
                    bindQQ.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindQQ.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindQQ.setVisibility(View.GONE);
                }
                break;
            case "sina":
                mIsBindXL = true;
                if (mIsBindPhone || mIsBindQQ || mIsBindWX) {
                    bindWB.setVisibility(View.VISIBLE);
                    bindWB.setText(R.string.unbind);
                    bindWB.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindWB.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindWB.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Runs two passes over the auth list. The first sets every flag, and the second calls
     * setBindState for each entry, so the check for other bindings sees the complete set
     * regardless of list order. Example: auth [qq, phone] in a single pass would handle qq before
     * mIsBindPhone is set and hide its button; with two passes it shows "unbind". Nothing happens
     * when user is null.
     */
    private void initBindState(User user) {
        if (user != null) {
            List<User.AuthEntity> auth = user.getAuth();
            for (User.AuthEntity obj : auth) {
                Log.e("bind", "bind=" + obj.getType());
                switch (obj.getType()) {
                    case "weixin":
                        mIsBindWX = true;
                        break;
                    case "phone":
                        if (!TextUtils.isEmpty(obj.getToken())) {
                            String[] phoneNumber = StringUtil.parseFullPhoneNumber(obj.getToken());
                            mPhoneNumber = (phoneNumber.length > 1) ? phoneNumber[1] : obj.getToken();
                            if (ValidateParam.validatePhone(mPhoneNumber)) {
                                phoneBind.setText(getResources().getString(R.string.bound) + " " + ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
                                bindPhone.setText(getResources().getString(R.string.change_phone));
                                mIsBindPhone = true;
                            } else {
                                bindPhone.setText(getResources().getString(R.string.binding));
                            }
                        } else {
                            bindPhone.setText(getResources().getString(R.string.binding));
                        }
                        break;
                    case "qq":
                        mIsBindQQ = true;
                        break;
                    case "sina":
                        mIsBindXL = true;
                        break;
                }
            }
            // The second pass runs after every flag is known; phone entries are parsed again here
            // with the same result.
            for (User.AuthEntity obj : auth) {
                setBindState(obj.getType(), obj.getToken());
            }
        }
    }

    /**
     * Posts the binding to the auth-bind endpoint. On success it appends a matching AuthEntity to
     * the app user's auth list, so the next initBindState sees it, and then updates the button. It
     * is called from checkUserIsBinding; the loading dialog shown in onStart is dismissed in
     * onFinish.
     */
    private void BindAcount(final String type, final String token, String unionid, String refreshToken, String accessToken, long expiresIn, String pw) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("token", token);
        params.put("unionid", unionid);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        // expires_in is sent only when positive, so a zero value leaves the parameter out
        // entirely.
        if (expiresIn > 0) {
            params.put("expires_in", expiresIn + "");
        }
        // The password goes through Utils.getMD5 before sending, including the empty string passed
        // by checkUserIsBinding.
        params.put("password", Utils.getMD5(pw));
        // The activity is the request tag, and the call is retried up to three times.
        OkGo.<BaseEntity> post(ApiConstant.getUserAuthBind()).tag(this).params(params).retryCount(3)
        .execute(new RetInfoCallback<BaseEntity>() {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<BaseEntity> baseResponse) {
                BaseEntity resp = baseResponse.body();
                // The isFinishing check keeps a response that arrives after the activity is
                // finishing from touching views or the user state.
                if (resp != null && !isFinishing()) {
                    User.AuthEntity entity = new User.AuthEntity();
                    // The expiry is stored as expiresIn added to the current time in milliseconds,
                    // formatted by DateTimeUtil for the server.
                    entity.setExpire_time(DateTimeUtil.formatToServerDate(expiresIn + System.currentTimeMillis()));
                    entity.setToken(token);
                    entity.setLogin(0);
                    entity.setType(type);
                    YZBApplication.getUser_2().getAuth().add(entity);
                    if ("phone".equals(type)) {
                        // A phone binding also stores its token under "login_phone_number", the
                        // same key onActivityResult reads after BindNewPhoneActivity returns.
                        Preferences.getInstance(getApplicationContext()).putString("login_phone_number", token);
                    }
                    SingleToast.show(getApplicationContext(), R.string.msg_account_bind_success);
                    // An empty token is enough for social types, since setBindState uses the token
                    // only in the phone branch.
                    setBindState(type, "");

                    // When the screen was opened with the cash extra, a successful WeChat bind
                    // closes it right away.
                    if ("weixin".equals(type) && mIsBindWXCauseCash) {
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onErrorInfo(String code, String info) {
                super.onErrorInfo(code, info);
                if (isFinishing()) {
                    return;
                }
                // An auth merge conflict shows a fixed localized message; any other error shows
                // the server's info text.
                if ("E_AUTH_MERGE_CONFLICTS".equals(code)) {
                    Toast.makeText(getApplicationContext(), R.string.msg_error_auth_conflicts, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                // Dismisses the dialog shown in onStart, unless the activity is already finishing.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Loads union accounts for the current user's name. The shared dataList is replaced with the
     * response, an item-type 1 entry is appended last, and the adapter is notified.
     */
    private void getAccountList(){
        Map<String,String> apliparams = new HashMap<>();
        apliparams.put("name", YZBApplication.getUser_2().getName());
        ApiHelper.getUnionAccountList(apliparams, new LotusCallback<List<UnionAccount>>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<List<UnionAccount>> response) {
                // Clearing first keeps a reload, such as the one triggered from onActivityResult,
                // from duplicating entries.
                dataList.clear();

                dataList.addAll(response.body());

                // Extra entry of item type 1 appended after the real accounts
                UnionAccount account = new UnionAccount();
                account.setLogoUrl("test");
                account.setName("test");
                account.setNickname("test");
                account.setItemType(1);
                dataList.add(account);
                bindedAccountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Second step of a social bind, called from a login manager's onComplete. It reads the
     * platform Bundle, sends the same credential parameters to the auth-check endpoint, and calls
     * BindAcount with an empty password only when the check succeeds. Errors are shown the same
     * way as in BindAcount.
     */
    private void checkUserIsBinding(final String type, Bundle bundle, String authType) {
        final String openid = bundle.getString("openid");
        // A unionid is read only for WeChat; the other platforms send an empty string.
        String unionid = (authType.equals("weixin")) ? bundle.getString("unionid") : "";
        final String refreshToken = bundle.getString("refreshtoken");
        final String accessToken = bundle.getString("accesstoken");
        // Bundle.getLong returns 0 when "expiresin" is missing, and the check below then leaves
        // expires_in out.
        final long expiresIn = bundle.getLong("expiresin");

        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("token", openid);
        params.put("unionid", unionid);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        if (expiresIn > 0) {
            params.put("expires_in", expiresIn + "");
        }
        // This final copy lets the anonymous callback pass unionid on to BindAcount.
        final String unionidFinal = unionid;

        OkGo.<BaseEntity> get(ApiConstant.getUserAuthCheck()).tag(this).params(params)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> baseResponse) {
                        BaseEntity resp = baseResponse.body();
                        if (resp != null && !isFinishing()) {
                            // The openid becomes the binding token. No password is supplied for
                            // social binds.
                            BindAcount(type, openid, unionidFinal, refreshToken, accessToken, expiresIn, "");
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        if (isFinishing()) {
                            return;
                        }
                        if ("E_AUTH_MERGE_CONFLICTS".equals(code)) {
                            Toast.makeText(getApplicationContext(), R.string.msg_error_auth_conflicts, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends an unbind request for one social type. On success it restores the red "binding"
     * button, clears that type's flag, and removes the first matching AuthEntity from the app
     * user's auth list. Phone has no branch here; phone changes go through VerifyPhoneActivity.
     */
    private void unBindAcount(final String type) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        OkGo.<BaseEntity> get(ApiConstant.getUserAuthUnbind()).tag(this).params(params)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> baseResponse) {
                        BaseEntity resp = baseResponse.body();
                        if (resp != null && !isFinishing()) {
                            SingleToast.show(getApplicationContext(), R.string.msg_unbind_success);
                            // Resetting the flag makes the next click on the same button start a
                            // fresh login rather than another unbind.
                            switch (type) {
                                case "weixin":
                                    bindWX.setText(R.string.binding);
                                    bindWX.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                                    mIsBindWX = false;
                                    bindWX.setTextColor(getResources().getColor(R.color.red1));
                                    break;
                                case "sina":
                                    bindWB.setText(R.string.binding);
                                    bindWB.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                                    mIsBindXL = false;
                                    bindWB.setTextColor(getResources().getColor(R.color.red1));
                                    break;
                                case "qq":
                                    bindQQ.setText(R.string.binding);
                                    bindQQ.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                                    mIsBindQQ = false;
                                    bindQQ.setTextColor(getResources().getColor(R.color.red1));
                                    break;
                            }
                            // The method returns right after the single removal. The loop bound
                            // len was taken before removal, so continuing would index past the
                            // shortened list.
                            List<User.AuthEntity> entityList = YZBApplication.getUser_2().getAuth();
                            for (int i = 0, len = entityList.size(); i < len; i++) {
                                if (type.equals(entityList.get(i).getType())) {
                                    entityList.remove(entityList.get(i));
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Handles back, the manage toggle, the three social buttons and the phone button. Each social
     * button unbinds when its flag is set and otherwise starts that platform's login, whose
     * onComplete continues into checkUserIsBinding.
     */
    @Override
    @OnClick({R.id.bind_weibo_tv, R.id.bind_qq_tv, R.id.bind_weixin_tv, R.id.bind_phone_tv,
            R.id.iv_common_back,R.id.tv_report})
    public void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_report:
                // Toggles the adapter's manager mode and redraws the list. The title action reads
                // "complete" while manager mode is on and the manager label otherwise.
                bindedAccountAdapter.setManagerMode(!bindedAccountAdapter.isManagerMode());
                bindedAccountAdapter.notifyDataSetChanged();
                if (bindedAccountAdapter.isManagerMode()) {
                    tvManageAccountList.setText(R.string.complete);
                } else {
                    tvManageAccountList.setText(R.string.anchor_manager);
                }
                break;
            case R.id.bind_weixin_tv:
                StatisticsUtil.statisticEvent("mine_bind_account_bind_weixin_button");
                if (mIsBindWX) {
                    unBindAcount("weixin");
                } else {
                    // The dialog is shown before the platform login starts. Cancel, error and
                    // no-platform dismiss it here; on completion it stays up until the check
                    // request finishes.
                    showLoadingDialog(R.string.loading_data, false, true);
                    // A new manager is created for each attempt; onDestroy releases whichever one
                    // was created last.
                    mWechatLoginManager = new WechatLoginManager(YZBApplication.getApp());
                    mWechatLoginManager.login(new PlatformActionListener() {

                        @Override
                        public void onNoPlatform() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            SingleToast.show(getApplicationContext(), getString(R.string.msg_sns_auth_failed, getString(R.string.weixin)));
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            Logger.e(TAG, "Login by weixin complete");
                            checkUserIsBinding("weixin", bundle, "weixin");
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
            case R.id.bind_qq_tv:
                StatisticsUtil.statisticEvent("mine_bind_account_bind_qq_button");
                Logger.e(TAG, mIsBindQQ + "解绑");
                if (mIsBindQQ) {
                    unBindAcount("qq");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    mQQLoginManager = new QQLoginManager(YZBApplication.getApp());
                    // QQ login also receives the hosting activity (mActivity), unlike the WeChat
                    // manager, which gets only the application.
                    mQQLoginManager.login(mActivity, new PlatformActionListener() {

                        @Override
                        public void onNoPlatform() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            SingleToast.show(getApplicationContext(), getString(R.string.msg_sns_auth_failed, getString(R.string.qq)));
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            Logger.e(TAG, "Login by QQ complete");
                            checkUserIsBinding("qq", bundle, "qq");

                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
            case R.id.bind_weibo_tv:
                StatisticsUtil.statisticEvent("mine_bind_account_bind_weibo_button");
                if (mIsBindXL) {
                    unBindAcount("sina");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    mWeiboLoginManager = new WeiboLoginManager(BindAccountActivity.this);
                    mWeiboLoginManager.login(new PlatformActionListener() {

                        @Override
                        public void onNoPlatform() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            SingleToast.show(getApplicationContext(), getString(R.string.msg_sns_auth_failed, getString(R.string.weibo)));
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            Logger.e(TAG, "Login by WeiBo complete");
                            checkUserIsBinding("sina", bundle, "sina");
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }
                    });
                    // The SSO handler is fetched after login starts so that onActivityResult can
                    // hand it the Weibo authorization result.
                    mSoHandler = WeiboLoginManager.getSsoHandler();
                }
                break;
            case R.id.bind_phone_tv:
                // A bound phone opens verification with the current local number; otherwise
                // BindNewPhoneActivity is started for a result.
                if (mIsBindPhone) {
                    intent = new Intent();
                    intent.setClass(getApplicationContext(), VerifyPhoneActivity.class);
                    intent.putExtra("extra_phone_number", mPhoneNumber);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), BindNewPhoneActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PHONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful phone bind re-applies the phone state from the number stored under
        // "login_phone_number". Request code 17 reloads the union account list on RESULT_OK. Any
        // other code goes to the Weibo SSO handler, if one exists.
        if (requestCode == REQUEST_CODE_PHONE) {
            if (resultCode == RESULT_OK) {
                setBindState("phone", Preferences.getInstance().getString("login_phone_number"));
            }
        }else if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                getAccountList();
            }
        } else if (mSoHandler != null) {
            mSoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutRes() {
        // Layout that supplies every @BindView id used above.
        return R.layout.activity_bind_account;
    }

}
