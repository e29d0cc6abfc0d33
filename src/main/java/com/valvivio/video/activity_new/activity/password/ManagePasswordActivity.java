/*
 * Screen for changing the account password. The three password fields share one TextWatcher, which
 * enables the confirm button only while all three hold non-blank text. Confirming runs local
 * checks, hashes both passwords with MD5 and posts them; a success response closes the screen, and
 * server error codes are shown as toasts. Each onStart rereads the user's auth entries to decide
 * whether the forgot-password link may open ForgetPasswordActivity, and a RESULT_OK from that
 * screen closes this one as well. Each eye icon toggles the visibility of its own field, tracked
 * by its own boolean flag.
 */
package com.valvivio.video.activity_new.activity.password;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qzlemontea.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 管理密码
 */
public class ManagePasswordActivity extends BaseInjectActivity {

    private static final String TAG = "ManagePasswordActivity";
    /**
     * Request code for the forgot-password screen; onActivityResult matches on it to decide
     * whether to finish.
     */
    private static final int FORGET_PSD = 137;

    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.tv_common_title)
    TextView commonTitle;
    @BindView(R.id.et_input_old)
    EditText oldPsdEt;
    @BindView(R.id.et_input_new)
    EditText newPsdEt;
    @BindView(R.id.et_input_agagin)
    EditText agaginPsdEt;
    @BindView(R.id.show_password_iv)
    ImageView ic_show_psd;
    @BindView(R.id.show_new_password_iv)
    ImageView ic_show_new_psd;
    @BindView(R.id.show_confirm_password_iv)
    ImageView ic_show_confirm_psd;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Each flag records whether its field currently shows plain text. onViewClick flips it
     * together with the icon and the transformation method, so all three fields start hidden.
     */
    private boolean mIsPassWordShow;
    private boolean mIsNewPassWordShow;
    private boolean mIsAgainPassWordShow;

    /**
     * Assigned only from entries of type "phone" with a non-empty token, so other auth entries
     * leave it unchanged. Only the forgot-password link reads it.
     */
    private boolean mIsBindPhone = false;
    private String mPhoneNumber;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(final EventBusMessage message) {
        if (isFinishing() || message == null) return;
        message.getWhat();
    }

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_manage_password;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart rather than once in initViews, so the bind state is recomputed
        // each time the screen becomes visible again.
        initBindState(YZBApplication.getUser_2());
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        registerEventBus();
        commonTitle.setText(com.ccvideo.R.string.update_password);
        // A single watcher is shared by all three fields, so an edit in any one re-evaluates all
        // three through isNotEmpty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isNotEmpty()) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        };
        oldPsdEt.addTextChangedListener(textWatcher);
        newPsdEt.addTextChangedListener(textWatcher);
        agaginPsdEt.addTextChangedListener(textWatcher);
    }

    /**
     * The token is split with StringUtil.parseFullPhoneNumber. When that yields more than one
     * part, the second part is kept as the number; otherwise the whole token is used. The phone
     * counts as bound when the kept value is non-empty.
     */
    private void checkBindPhone(String type, String token) {
        if ("phone".equals(type) && !TextUtils.isEmpty(token)) {
            String[] phones = StringUtil.parseFullPhoneNumber(token);
            if (phones.length > 1) {
                token = phones[1];
            }
            mPhoneNumber = token;
            mIsBindPhone = !TextUtils.isEmpty(token);
        }
    }

    private void initBindState(User user) {
        if (user != null) {
            // Every auth entry passes through checkBindPhone in order. With several phone entries,
            // the last one decides mIsBindPhone and mPhoneNumber.
            for (User.AuthEntity authEntity : user.getAuth()) {
                checkBindPhone(authEntity.getType(), authEntity.getToken());
            }
        }
    }

    /**
     * Text is trimmed before the check, so a field holding only spaces, such as "   ", still
     * counts as empty and keeps the button disabled.
     */
    private boolean isNotEmpty() {
        return (!TextUtils.isEmpty(oldPsdEt.getText().toString().trim()) &&
                !TextUtils.isEmpty(newPsdEt.getText().toString().trim()) &&
                !TextUtils.isEmpty(agaginPsdEt.getText().toString().trim()));
    }

    /**
     * Pattern.matches must match the whole input: 6 to 20 ASCII letters or digits. For example,
     * "abc123" passes, while "abc12" (five characters) and "abc_123" fail.
     */
    public boolean verifyPasswordFormat(String password) {
        String pattern = "[a-zA-Z\\d]{6,20}";
        return Pattern.matches(pattern, password);
    }

    /**
     * The checks run in order and stop at the first failure, each showing one toast: confirm field
     * empty, new and confirm differ, new fails the format, old length outside 6 to 20. New and
     * confirm are trimmed before comparison, so "abc123 " equals "abc123"; the old password is
     * used untrimmed.
     */
    private void VerifyPassword() {
        String oldPsd = oldPsdEt.getText().toString();
        String newPsd = newPsdEt.getText().toString().trim();
        String agaginPsd = agaginPsdEt.getText().toString().trim();
        if (TextUtils.isEmpty(agaginPsd)) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_new_password_again_empty);
            return;
        }
        if (!newPsd.equals(agaginPsd)) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_inconsistent_password);
            return;
        }
        if (!verifyPasswordFormat(newPsd)) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
            return;
        }
        // Only the length of the old password is checked, not its characters. For example, "12345"
        // (5) is rejected with the same invalid-password message.
        if (oldPsd.length() < 6 || oldPsd.length() > 20) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
            return;
        }
        updatePsd(oldPsd, newPsd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the forgot-password flow reports RESULT_OK.
        if (FORGET_PSD == requestCode && RESULT_OK == resultCode) finish();
    }

    @OnClick({R.id.confirm_btn, R.id.show_password_iv, R.id.show_new_password_iv, R.id.show_confirm_password_iv, R.id.iv_common_back, R.id.tv_forgetPassword})
    @Override
    public void onViewClick(View view) {
        // Every click routed through the view binding lands here and is dispatched by view id.
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.show_password_iv:
                // Showing the text swaps in HideReturnsTransformationMethod and hiding it restores
                // PasswordTransformationMethod. Each branch then puts the cursor back at the end
                // of the text.
                if (!mIsPassWordShow) {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    mIsPassWordShow = true;
                    oldPsdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPsdEt.setSelection(oldPsdEt.getText().toString().length());
                } else {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    mIsPassWordShow = false;
                    oldPsdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPsdEt.setSelection(oldPsdEt.getText().toString().length());
                }
                break;
            case R.id.show_new_password_iv:
                if (!mIsNewPassWordShow) {
                    ic_show_new_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    mIsNewPassWordShow = true;
                    newPsdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPsdEt.setSelection(newPsdEt.getText().toString().length());
                } else {
                    ic_show_new_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    mIsNewPassWordShow = false;
                    newPsdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPsdEt.setSelection(newPsdEt.getText().toString().length());
                }
                break;
            case R.id.show_confirm_password_iv:
                if (!mIsAgainPassWordShow) {
                    ic_show_confirm_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    mIsAgainPassWordShow = true;
                    agaginPsdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    agaginPsdEt.setSelection(agaginPsdEt.getText().toString().length());
                } else {
                    ic_show_confirm_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    mIsAgainPassWordShow = false;
                    agaginPsdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    agaginPsdEt.setSelection(agaginPsdEt.getText().toString().length());
                }
                break;
            case R.id.confirm_btn:
                VerifyPassword();
                break;
            case R.id.tv_forgetPassword:
                // Without a bound phone, the forgot-password screen is not opened; a toast asks
                // the user to bind a phone first.
                if (mIsBindPhone) {
                    startActivityForResult(new Intent(this, ForgetPasswordActivity.class), FORGET_PSD);
                } else {
                    SingleToast.show(getApplicationContext(), com.ccvideo.R.string.please_bind_phone_first);
                }
                break;
            default:
                break;
        }
    }

    private void updatePsd(String oldPsd, String newPsd) {
        // Only the MD5 digests are sent, under "old" and "new". If Utils.getMD5 returns an empty
        // digest, the method logs the failure and sends no request.
        String oldMD5Password = Utils.getMD5(oldPsd);
        String newMD5Password = Utils.getMD5(newPsd);
        if (oldMD5Password.isEmpty() || newMD5Password.isEmpty()) {
            Logger.e(TAG, "user update password failed, md5 password is empty!");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("old", oldMD5Password);
        params.put("new", newMD5Password);
        OkGo.<BaseEntity>post(ApiConstant.getUserUpdatePassword())
                .tag(this)
                .params(params)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog appears when the request starts and is dismissed in
                        // onFinish.
                        showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity body = response.body();
                        // Any non-null body counts as success, and the screen finishes without a
                        // message.
                        if (body != null && !isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorInfo) {
                        super.onErrorInfo(errorCode, errorInfo);
                        // Two codes get local messages: E_AUTH means the old password was wrong,
                        // and E_AUTH_MERGE_CONFLICTS means an auth conflict. Any other code shows
                        // the server's errorInfo text.
                        if ("E_AUTH".equals(errorCode)) {
                            Toast.makeText(ManagePasswordActivity.this, com.ccvideo.R.string.msg_password_old_wrong, Toast.LENGTH_SHORT).show();
                        } else if ("E_AUTH_MERGE_CONFLICTS".equals(errorCode)) {
                            Toast.makeText(ManagePasswordActivity.this, com.ccvideo.R.string.msg_error_auth_conflicts, Toast.LENGTH_SHORT).show();
                        } else {
                            SingleToast.show(getApplicationContext(), errorInfo);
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
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is dismissed only while the activity is not finishing, for
                        // example not after a success has already called finish.
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }
}
