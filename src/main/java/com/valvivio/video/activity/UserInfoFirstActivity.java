/*
 * First step of a profile form, covering nickname and sex. onCreate reads the intent extras; when
 * not in register mode, it prefills the nickname and the sex tick from the "nickname" and "sex"
 * extras. The next-step view sends the nickname to the server for a check. If the reply is not
 * "0", complete() checks the fields and opens UserInfoSecondActivity, forwarding every original
 * extra plus the chosen nickname and sex. A receiver registered in onCreate and removed in
 * onDestroy finishes this screen on "action_finish_userinfofirst" and then broadcasts
 * "action_finish_loginMainActivity".
 */
package com.valvivio.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.SingleToast;

/**
 * 已过时
 */
@Deprecated
public class UserInfoFirstActivity extends BaseActivity {

    public static final String BIRTHDAY = "userInfoBirthday";
    public static final String PARAMS_NICK_NAME = "userInfoNickName";
    public static final String PARAMS_SEX = "userInfoSex";

    /**
     * Stays null until it is prefilled from the extras or set by a sex tap; complete() refuses to
     * go on while it is empty.
     */
    private String mSex;//性别：男male/女female

    private ImageView mCloseIv;//顶部左边的关闭按钮
    private TextView mContentTv;//标题文本内容
    private LinearLayout mOptionViewLl;//完成按钮
    private TextView mOptionViewTv;//完成按钮上的文本
    private ImageView mManIv;//男性选中后的勾
    private ImageView mWomanIv;//女性选中后的勾
    private EditText mRegisterNicknameEt;//昵称编辑框
    /**
     * Kept whole so complete() can forward every extra from the launching intent to the next step.
     */
    private Bundle bundles;
    private String mNickName;
    private String mAuthType;
    private boolean mIsSetRegisterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCancelRequestAfterDestroy = false;
        setContentView(R.layout.activity_user_info_first);

        bundles = getIntent().getExtras();
        mIsSetRegisterInfo = getIntent().getBooleanExtra("extra_is_register", false);
        // The key must match the caller's spelling exactly, capital E included; the same key is
        // used again when forwarding.
        mAuthType = getIntent().getStringExtra("extra_key_account_typE");
        initView();
        initAction();

        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_finish_userinfofirst");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; each instance registers once and unregisters
        // once.
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this screen and then broadcasts onward, so one broadcast from a later step
            // also closes the login screen.
            finish();
            Intent in = new Intent();
            in.setAction("action_finish_loginMainActivity");
            sendBroadcast(in);
        }
    };

    /**
     * 初始化View
     */
    private void initView() {
        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mContentTv = (TextView) findViewById(R.id.common_custom_title_tv);

        mOptionViewLl = (LinearLayout) findViewById(R.id.add_option_view);
        mOptionViewTv = (TextView) findViewById(R.id.add_option_tv);
        mRegisterNicknameEt = (EditText) findViewById(R.id.register_nickname_et);
        mManIv = (ImageView) findViewById(R.id.user_info_sex_man);
        mWomanIv = (ImageView) findViewById(R.id.user_info_sex_woman);
    }

    /**
     * 初始化点击事件
     */
    private void initAction() {
        mCloseIv.setOnClickListener(headOnclickListener);
        mOptionViewLl.setOnClickListener(headOnclickListener);
        mManIv.setOnClickListener(headOnclickListener);
        mWomanIv.setOnClickListener(headOnclickListener);

        //修改顶部控件显示
        mOptionViewTv.setVisibility(View.VISIBLE);
        mContentTv.setText(R.string.user_info_first_content);
        mOptionViewTv.setText(R.string.next_step);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!mIsSetRegisterInfo) {
            // Relies on the extras holding a "nickname" string, because its length sets the cursor
            // at the end below.
            mNickName = bundles.getString("nickname");
            mSex = bundles.getString("sex");
            mRegisterNicknameEt.setText(mNickName);
            mRegisterNicknameEt.setSelection(mNickName.length());
            // Any value other than "female", null included, ticks male, while mSex keeps the raw
            // value from the extras.
            if ("female".equals(bundles.getString("sex"))) {
                mWomanIv.setSelected(true);
            } else {
                mManIv.setSelected(true);
            }
        }
    }

    /**
     * 处理顶部返回、下一步和性别选择的点击事件
     */
    private View.OnClickListener headOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    //返回
                    finish();
                    break;
                case R.id.add_option_view:
                    //校验昵称后进入下一步
                    hideInputMethod();
                    // The raw, untrimmed text goes to the server check; complete() later forwards
                    // the trimmed text.
                    checkNickname(mRegisterNicknameEt.getText().toString());
                    break;
                case R.id.user_info_sex_man:
                    //选择男
                    mManIv.setSelected(true);
                    mWomanIv.setSelected(false);
                    mSex = "male";
                    break;
                case R.id.user_info_sex_woman:
                    //选择女
                    mManIv.setSelected(false);
                    mWomanIv.setSelected(true);
                    mSex = "female";
                    break;
                default:
                    break;
            }
        }
    };

    private void complete() {
        // mSex is empty only in register mode before a sex is tapped, because prefill sets it
        // otherwise.
        if (TextUtils.isEmpty(mSex)) {
            SingleToast.show(UserInfoFirstActivity.this, R.string.user_select_sex);
            return;
        }
        // Tests the raw field text; the value forwarded below is trimmed separately.
        if (TextUtils.isEmpty(mRegisterNicknameEt.getText().toString())) {
            SingleToast.show(UserInfoFirstActivity.this, R.string.user_select_nickname);
            return;
        }

        String nickname = mRegisterNicknameEt.getText().toString().trim();
        Intent intent = new Intent(this, UserInfoSecondActivity.class);
        intent.putExtra("extra_is_register", mIsSetRegisterInfo);
        intent.putExtra("extra_key_account_typE", mAuthType);
        intent.putExtra(PARAMS_NICK_NAME, nickname);
        // Sex comes from the male tick, not from mSex, so any state without that tick is sent as
        // "female".
        intent.putExtra(PARAMS_SEX, mManIv.isSelected() ? "male" : "female");
        // Added after the explicit extras, so any launching extra with the same key, such as
        // "extra_is_register", overwrites the value put above.
        intent.putExtras(bundles);
        startActivity(intent);
    }

    private void checkNickname(String nickname) {
        ApiHelper.getInstance(getApplicationContext()).checkNickname(nickname, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingDialog();
                // A reply of "0" means the nickname was refused; any other reply goes on to
                // complete().
                if (s.equals("0")) {
                    SingleToast.show(getApplicationContext(), R.string.check_nickname_not_pass);
                } else {
                    complete();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String content) {
                dismissLoadingDialog();
                RequestUtil.handleRequestFailed(content);
            }
        });
    }
}
