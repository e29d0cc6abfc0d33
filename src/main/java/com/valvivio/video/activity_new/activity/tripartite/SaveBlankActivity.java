/*
 * Collects a bank card number, the bank's name and code, and an SMS verification code, then posts
 * them to bind a cash-out card, or to change one when an existing card is passed in. initViews
 * fills the form from an optional "extra_bank" entity and attaches a watcher that enables saving
 * only when all four inputs are non-blank. loadData reads the user's phone number, which
 * sendVerifyCode needs; a successful send stores mSmsId for the later save. Tapping the bank row
 * opens BankSearchActivity, whose result fills the name and code. A successful save returns the
 * bound entity as RESULT_OK, broadcasts "cash_out_sucess" and finishes.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.third_cash_out.BankBranchInfoEntity;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaveBlankActivity extends BaseInjectActivity {
    private static final String TAG = SaveBlankActivity.class.getSimpleName();

    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.blank_num_et)
    EditText blankNumEt;
    @BindView(R.id.blank_name_et)
    TextView blankNameEt;
    @BindView(R.id.blank_type_code_et)
    TextView blankCodeEt;
    @BindView(R.id.save_blank)
    Button saveBtn;
    @BindView(com.qzlemontea.R.id.verification_et)
    EditText verifyEt;
    @BindView(com.qzlemontea.R.id.new_time_btn)
    TimeButton verifyBtn;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.bank_code_layout)
    LinearLayout bankCodeLayout;
    @BindView(R.id.toast_content)
    TextView successTv;
    @BindView(R.id.accountNameTv)
    TextView accountTv;

    /**
     * Intent extra key under which the bound card entity is returned to the caller on a successful
     * save.
     */
    public static final String BANK_INFO = "bank_info";
    /**
     * Extra key carrying the typed card number to BankSearchActivity.
     */
    public static final String BANK_NUMBER = "bank_number";
    /**
     * Minimum gap in milliseconds between two verification-code taps that both send a request.
     */
    public static final int DELAY = 2000;
    /**
     * SMS id returned by the send-code request and sent with the save; it stays 0 until a code has
     * been sent successfully.
     */
    private int mSmsId;
    /**
     * Static, so the throttle is shared by every instance of this activity: a tap in a new
     * instance within DELAY of a tap in an earlier one is ignored. It starts at 0, so the first
     * tap always passes.
     */
    private static long lastClickTime;
    /**
     * Request code that onActivityResult matches to recognise the bank search result.
     */
    private static final int SEARCH_BANK = 0x123;
    /**
     * Filled by getUserPhone. It stays null when there is no user or the user has no "phone" auth
     * entry.
     */
    private String mPhoneNumber;
    /**
     * Set only when an existing card is being changed; while it is empty, EditBlankInfo sends no
     * cardId, so the request binds a new card.
     */
    private String cardId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_save_blank_card;
    }

    /**
     * Runs on the main thread once registerEventBus has been called in initViews. Messages that
     * arrive while finishing, or null messages, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (isFinishing() || msg == null) {
            return;
        }
        switch (msg.getWhat()) {
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // getUserPhone accepts a null user and then leaves mPhoneNumber unset.
        User user = YZBApplication.getUser_2();
        getUserPhone(user);
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        registerEventBus();
        BindBankInfoEntity bankInfoEntity = (BindBankInfoEntity) getIntent().getSerializableExtra("extra_bank");
        // A card entity with a non-empty account name switches the screen to change mode.
        // Otherwise the screen is a new bind, and the bank code row stays hidden until a bank is
        // chosen in onActivityResult.
        if (bankInfoEntity == null || TextUtils.isEmpty(bankInfoEntity.getAccountName())) {
            commonTitle.setText(R.string.tripartite_cash_out);
            bankCodeLayout.setVisibility(View.GONE);
        } else {
            commonTitle.setText(R.string.change_blank);
            accountTv.setText(bankInfoEntity.getAccountName());
            blankNumEt.setText(bankInfoEntity.getAccountNo());
            blankNameEt.setText(bankInfoEntity.getOpenBankName());
            // Uses the same text colour that onActivityResult applies after a bank is picked.
            blankNameEt.setTextColor(getResources().getColor(R.color.color_0));
            blankCodeEt.setText(bankInfoEntity.getOpenBankNo());
            bankCodeLayout.setVisibility(View.VISIBLE);
            cardId = String.valueOf(bankInfoEntity.getId());
        }
        // A non-empty "third_account_name" extra replaces any account name taken from the card
        // entity above.
        String thirdAccountName = getIntent().getStringExtra("third_account_name");
        if (!TextUtils.isEmpty(thirdAccountName)) {
            accountTv.setText(thirdAccountName);
        }
        // Card number, verification code, bank name and bank code are watched. A change to any of
        // them re-evaluates the save button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isNotEmpty trims each field, so input made only of spaces keeps the button
                // disabled.
                if (isNotEmpty()) {
                    saveBtn.setEnabled(true);
                } else {
                    saveBtn.setEnabled(false);
                }
            }
        };
        // The watchers are attached after the prefill above, so those setText calls trigger no
        // check. The button is first re-evaluated on the next text change, including bank fields
        // set from onActivityResult.
        blankNumEt.addTextChangedListener(watcher);
        verifyEt.addTextChangedListener(watcher);
        blankCodeEt.addTextChangedListener(watcher);
        blankNameEt.addTextChangedListener(watcher);
    }

    private void sendVerifyCode() {
        HttpParams params = new HttpParams();
        //以下是计算sign值
        double random = new SecureRandom().nextDouble();
        String signStr = "valvivio" + "YOUR_APP_SECRET" + random +
                ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber;
        String sign = Utils.getMD5(signStr);
        params.put("phone", ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
        params.put("appkey", "valvivio");
        params.put("random", "" + random);
        params.put("sign", sign);
        params.put("type", "6");
        OkGo.<SendCodeEntity>get(ApiConstant.getSmsSend())
                .tag(this)
                .params(params)
                .execute(new RetInfoCallback<SendCodeEntity>() {
                    @Override
                    public void onSuccess(Response<SendCodeEntity> response) {
                        SendCodeEntity scenities = response.body();
                        if (scenities == null || isFinishing()) {
                            return;
                        }
                        // Kept for EditBlankInfo, which sends it as smsId together with the typed
                        // code.
                        mSmsId = scenities.getSms_id();
                        // Shows the first three and the characters from index 7 on, e.g.
                        // 13812345678 becomes 138****5678. A number shorter than seven characters
                        // is shown whole.
                        successTv.setText(getResources().getString(R.string.verify_code_send) + (mPhoneNumber.length() >= 7 ?
                                mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(7) : mPhoneNumber));
                        successTv.setVisibility(View.VISIBLE);
                        // The countdown starts only after the server accepted the request. The
                        // error paths reset the button instead.
                        verifyBtn.startTime();
                    }

                    @Override
                    public void onError(Response<SendCodeEntity> response) {
                        super.onError(response);
                        if (isFinishing()) {
                            return;
                        }
                        SingleToast.showGray(SaveBlankActivity.this, R.string.msg_network_bad_check_retry);
                        // Stops any running countdown and restores the button label, so the user
                        // can request a code again at once.
                        verifyBtn.clearTimer();
                        verifyBtn.setText(R.string.get_verification);
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                        if (isFinishing()) {
                            return;
                        }
                        //具体的错误请打印code查看
                        if (!TextUtils.isEmpty(errorMessage)) {
                            //推荐toast弹出接口返回的错误信息
                            try {
                                SingleToast.showGray(getApplicationContext(), URLDecoder.decode(errorMessage, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (errorCode.equals("E_SMS_INTERVAL")) {
                                SingleToast.showGray(getApplicationContext(), R.string.msg_get_sms_duration_too_short);
                            } else if (errorCode.equals("E_SMS_SERVICE")) {
                                SingleToast.showGray(getApplicationContext(), R.string.msg_server_exception_retry);
                            }
                        }
                    }
                });
    }

    /**
     * 拿到用户手机号
     */
    private void getUserPhone(User userInfo) {
        if (userInfo != null) {
            // Every auth entry is scanned without stopping, so if several have type "phone" the
            // last one sets mPhoneNumber.
            for (User.AuthEntity auth : userInfo.getAuth()) {
                if ("phone".equals(auth.getType())) {
                    String[] phoneArray = StringUtil.parseFullPhoneNumber(auth.getToken());
                    // When the parsed token splits into more than one part, the second part is
                    // used as the number; otherwise the raw token is kept.
                    mPhoneNumber = phoneArray.length > 1 ? phoneArray[1] : auth.getToken();
                }
            }
        }
    }

    /**
     * 修改银行卡信息
     */
    private void EditBlankInfo() {
        HttpParams params = new HttpParams();
        // Every text value is trimmed before sending. The account name comes from the label, which
        // was filled from the card entity or the "third_account_name" extra.
        params.put("accountNo", blankNumEt.getText().toString().trim());
        params.put("openBankName", blankNameEt.getText().toString().trim());
        params.put("openBankNo", blankCodeEt.getText().toString().trim());
        params.put("smsCode", verifyEt.getText().toString().trim());
        // This is 0 if no code was requested successfully on this screen.
        params.put("smsId", mSmsId);
        params.put("accountName", accountTv.getText().toString().trim());
        if (!TextUtils.isEmpty(cardId)) {
            params.put("cardId", cardId);
        }
        OkGo.<BindBankInfoEntity>post(ApiConstant.getLotusCashCardBind())
                .tag(SaveBlankActivity.this)
                .params(params)
                .executeLotus(new LotusCallback<BindBankInfoEntity>() {
                    @Override
                    public void onStart(Request<BindBankInfoEntity, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog opened here is closed in onLotusError and onFinish.
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        if (!isFinishing()) {
                            Logger.e("lotusError==", code + "==" + "message==" + message);
                            SingleToast.showGray(SaveBlankActivity.this, message);
                        }
                        // Dismissed outside the isFinishing check, so the dialog is closed even
                        // while the activity is finishing.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<BindBankInfoEntity> response) {
                        BindBankInfoEntity withDrawDetailInfo = response.body();
                        // A response without an account name counts as no result. The screen stays
                        // open without a message, and onFinish still closes the dialog.
                        if (withDrawDetailInfo == null || isFinishing() ||
                                TextUtils.isEmpty(withDrawDetailInfo.getAccountName())) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra(BANK_INFO, withDrawDetailInfo);
                        setResult(RESULT_OK, intent);
                        // Same broadcast action that SucCashOutActivity sends on confirm.
                        sendBroadcast(new Intent("cash_out_sucess"));
                        finish();
                    }

                    @Override
                    public void onError(Response<BindBankInfoEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            SingleToast.showGray(SaveBlankActivity.this, R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_BANK) {
            if (resultCode == RESULT_OK) {
                // The extra is read only for RESULT_OK, the case in which the search screen
                // returns a choice.
                BankBranchInfoEntity bankBranchInfoEntity = (BankBranchInfoEntity) data.getSerializableExtra("choose_bank");
                if (bankBranchInfoEntity != null) {
                    blankCodeEt.setText(bankBranchInfoEntity.getNumber());
                    // The branch name is preferred, and the bank name is the fallback when the
                    // branch is empty.
                    if (!TextUtils.isEmpty(bankBranchInfoEntity.getBranchname())) {
                        blankNameEt.setText(bankBranchInfoEntity.getBranchname());
                    } else {
                        blankNameEt.setText(bankBranchInfoEntity.getBankname());
                    }
                    blankNameEt.setTextColor(getResources().getColor(R.color.color_0));
                    // Shows the code row, which stays hidden in new-bind mode until a bank has
                    // been chosen.
                    bankCodeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.save_blank, com.qzlemontea.R.id.new_time_btn, R.id.blankLayout})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            case R.id.save_blank:
                EditBlankInfo();
                break;
            case com.qzlemontea.R.id.new_time_btn:
                long currentTimeMillis = System.currentTimeMillis();
                // Taps are throttled. For example, with the last accepted tap at 1000 ms, a tap at
                // 2500 gives 1500, which is not above 2000, so it is ignored; a tap at 3001 gives
                // 2001 and sends.
                if ((currentTimeMillis - lastClickTime) > DELAY) {
                    lastClickTime = currentTimeMillis;
                    sendVerifyCode();
                }
                break;
            case R.id.blankLayout:
                String bankNum = blankNumEt.getText().toString();
                // The untrimmed text must be longer than 9 characters, so 10 or more, before the
                // bank search opens.
                if (!TextUtils.isEmpty(bankNum) && bankNum.length() > 9) {
                    Intent intent = new Intent(this, BankSearchActivity.class)
                            .putExtra(BANK_NUMBER, blankNumEt.getText().toString());
                    startActivityForResult(intent, SEARCH_BANK);
                } else {
                    SingleToast.showGray(this, R.string.input_bank_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * All four inputs must be non-blank after trimming. The account name label is not part of the
     * check.
     */
    private boolean isNotEmpty() {
        return !TextUtils.isEmpty(blankNumEt.getText().toString().trim())
                && !TextUtils.isEmpty(blankNameEt.getText().toString().trim())
                && !TextUtils.isEmpty(verifyEt.getText().toString().trim())
                && !TextUtils.isEmpty(blankCodeEt.getText().toString().trim());
    }
}
