/*
 * Lets the user enter an e-coin amount and send one red packet through the group red-pack API,
 * then returns the created packet to the caller as the activity result. The amount field enables
 * the submit button as the user types. On submit, doSendAction validates the amount with
 * checkRedpackEnable before sending the request. Only chatType 1 is accepted; any other value
 * closes the page during intent parsing.
 */
package com.valvivio.video.activity_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.SingleToast;

public class CreateRedEnvelopActivity extends BaseInjectActivity {
    @BindView(R.id.et_ecoin_amount_edit)
    EditText mEtEcoinNumber;

    @BindView(R.id.btn_submit)
    Button mButtonSubmit;

    @BindView(com.qzlemontea.R.id.tv_common_title)
    TextView mTvTitle;

    @BindView(R.id.tv_red_pack_title)
    TextView mTvRedPackTitle;

    /**
     * Chat type from the intent. A missing extra defaults to -1 and closes the page.
     */
    private int mChatType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_create_red_pack;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mChatType = intent.getIntExtra("chatType", -1);
        if (mChatType != 1) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        setLightStatusBar();
        setStatusBarColor(R.color.white);
        mTvTitle.setText(R.string.red_pack);
        mEtEcoinNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input is aligned to the end and typed digits to the start. The submit
                // button is re-checked on every change.
                String str = editable == null ? "" : editable.toString();
                if (TextUtils.isEmpty(str)) {
                    mEtEcoinNumber.setGravity(Gravity.END);
                } else {
                    mEtEcoinNumber.setGravity(Gravity.START);
                }
                setSubmitBtnClickable(str);
            }
        });
        // Disables the button before any input, since null counts as empty.
        setSubmitBtnClickable(null);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hides the keyboard when a touch that reached the activity ends.
            hideInputMethod();
        }
        return super.onTouchEvent(event);
    }

    @Override
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.btn_submit})
    public void onViewClick(View view) {
        super.onViewClick(view);
        // The ids are checked separately. Back closes the page and submit sends the packet.
        if (com.qzlemontea.R.id.iv_common_back == view.getId()) {
            finish();
        }
        if (R.id.btn_submit == view.getId()) {
            doSendAction();
        }
    }

    /**
     * 检测是否能发送红包
     *
     * @return true 校验成功 false校验失败
     */
    private boolean checkRedpackEnable(String amount) {
        // Compares the amount with the locally cached e-coin balance, which defaults to 0, before
        // any other check. For example, a balance of 500 and an amount of "600" shows the
        // not-enough-money dialog.
        long hbValue = Preferences.getInstance(mActivity).getLong("key_param_asset_e_coin_account", 0);
        long value = Long.valueOf(amount);
        if (value > hbValue) {
            DialogUtil.showMoneyNotEnoughDialog(CreateRedEnvelopActivity.this, false);
            return false;
        }
        // Rejects amounts with a leading zero, such as "0" or "05", using the same rule that
        // disables the button.
        if (TextUtils.isEmpty(amount) || amount.startsWith("0")) {
            SingleToast.show(mActivity, getString(R.string.e_number_null));
            return false;
        }

        // Caps one packet at 99999. For example, "100000" with a large enough balance shows the
        // too-much toast.
        if (value > 99999) {
            SingleToast.show(mActivity, getString(R.string.red_pack_send_tip_too_enough));
            return false;
        }
        return true;
    }

    private void setSubmitBtnClickable(String str) {
        // The button is enabled only for non-empty text that does not start with "0"; range and
        // balance checks wait until submit.
        if (TextUtils.isEmpty(str) || str.startsWith("0")) {
            mButtonSubmit.setEnabled(false);
        } else {
            mButtonSubmit.setEnabled(true);
        }
    }


    private void doSendAction() {
        hideInputMethod(mEtEcoinNumber);
        String ecoin = mEtEcoinNumber.getText().toString();
        String redTitle = mTvRedPackTitle.getText().toString();
        // An empty title falls back to the default red-pack message string.
        if (TextUtils.isEmpty(redTitle)) {
            redTitle = getString(R.string.red_pack_message_default_flag);
        }
        if (!checkRedpackEnable(ecoin)) {
            return;
        }
        // The count is always "1", so each request creates one packet for the entered amount and
        // title.
        OkGo.<ChatRedPackEntity>get(ApiConstant.getGroupRedPack())
                .tag(this)
                .params("ecoin", ecoin, new boolean[0])
                .params("count", "1", new boolean[0])
                .params("title", redTitle, new boolean[0])
                .execute(new RetInfoCallback<ChatRedPackEntity>() {
                    @Override
                    public void onSuccess(Response<ChatRedPackEntity> response) {
                        final ChatRedPackEntity chatRedPackEntity = response.body();
                        // On success the asset info is refreshed. The packet is then returned
                        // under "redBean" with RESULT_OK, and the page finishes.
                        if (chatRedPackEntity != null && !isFinishing()) {
                            SingleToast.show(mActivity, getString(R.string.red_pack_send_success));
                            ApiUtil.getAssetInfo(mActivity);
                            Intent intent = new Intent();
                            intent.putExtra("redBean", chatRedPackEntity);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<ChatRedPackEntity> response) {
                        super.onError(response);
                        // On a network error a one-button retry notice is shown, and the page
                        // stays open so the user can submit again.
                        DialogUtil.getOneButtonDialog(CreateRedEnvelopActivity.this.mActivity, getString(R.string.msg_network_bad_check_retry),
                                true, true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }
                });

    }

}
