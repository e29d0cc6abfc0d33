/*
 * Runs the first profile-setup step: the user types a nickname and picks a sex, and the next
 * button is enabled only when both are set. The text watcher and the sex-item clicks share
 * mNickName and isChoiceSex, and each path re-checks the same rule. Tapping next posts the
 * nickname to the check endpoint. A body of "0" shows a rejection toast. Any other non-null body
 * opens SisterUserInfoSecondActivity with the nickname, the sex and every extra this screen was
 * started with.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SisterUserInfoFirstActivity extends BaseInjectActivity {

    @BindView(R.id.male_item)
    AppCompatCheckedTextView maleChoice;

    @BindView(R.id.female_item)
    AppCompatCheckedTextView femaleChoice;

    @BindView(R.id.v_status_space)
    View vStatusSpace;

    @BindView(R.id.btn_next)
    AppCompatButton nextBtn;

    @BindView(R.id.et_input_nick)
    AppCompatEditText etNick;

    /**
     * Set to true by either sex item and never reset, so once a sex is picked only the nickname
     * decides whether next is enabled.
     */
    private boolean isChoiceSex = false;

    private Bundle bundle;

    /**
     * Extra keys that the next screen reads back with the same string values.
     */
    public static final String PARAMS_NICK_NAME = "userInfoNickName";

    public static final String PARAMS_SEX = "userInfoSex";

    /**
     * Trimmed nickname, refreshed on every edit. It stays null until the first change, so a sex
     * picked before typing keeps next disabled.
     */
    private String mNickName;

    /**
     * Either "male" or "female", depending on the last sex item tapped, and forwarded unchanged.
     */
    private String mSex;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage eventBusMessage) {
        // The switch below has only a default branch, so every message that passes this guard is
        // ignored.
        if (isFinishing() || eventBusMessage == null) {
            return;
        }
        int what = eventBusMessage.getWhat();
        switch (what) {

            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sister_user_info_first;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        // Keeps the incoming extras so they can be forwarded to the next screen.
        bundle = getIntent().getExtras();
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a whitespace-only entry such as "   " counts as empty and keeps
                // next disabled.
                mNickName = etNick.getText().toString().trim();
                if (!TextUtils.isEmpty(mNickName) && isChoiceSex) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.male_item, R.id.female_item, com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks the sex choice again on click. Without a sex, a toast asks for one
                // instead of sending the request.
                if (isChoiceSex) {
                    checkNickName();
                } else {
                    SingleToast.show(getApplicationContext(), R.string.user_select_sex);
                }
                break;

            case R.id.male_item:
                // Checking one item and unchecking the other keeps exactly one sex item checked
                // after any tap.
                mSex = "male";
                isChoiceSex = true;
                maleChoice.setChecked(true);
                femaleChoice.setChecked(false);
                // Re-evaluates the enable rule using the last nickname the watcher stored.
                if (!TextUtils.isEmpty(mNickName)) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
                break;

            case R.id.female_item:
                mSex = "female";
                isChoiceSex = true;
                femaleChoice.setChecked(true);
                maleChoice.setChecked(false);
                if (!TextUtils.isEmpty(mNickName)) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
                break;

            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }


    /**
     * 检查昵称的合法性
     */
    private void checkNickName() {
        // OkGo POST with the nickname as form parameter "text". tag(this) lets requests from this
        // activity be cancelled by tag.
        OkGo.<String>post(ApiConstant.getCheckNickname())
                .tag(this)
                .params("text", mNickName)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Skips the result when the body is null or the screen is already closing,
                        // so nothing starts on a finished activity.
                        if (body == null || isFinishing()) {
                            return;
                        }
                        // Only the exact body "0" means the nickname is rejected; any other value
                        // is treated as accepted.
                        if (body.equals("0")) {
                            SingleToast.show(getApplicationContext(), R.string.check_nickname_not_pass);
                        } else {
                            Intent intent = new Intent(mActivity, SisterUserInfoSecondActivity.class);
                            intent.putExtra(SisterUserInfoFirstActivity.PARAMS_NICK_NAME, mNickName);
                            intent.putExtra(SisterUserInfoFirstActivity.PARAMS_SEX, mSex);
                            // The incoming extras are added after the new values, so an incoming
                            // extra with the same key would replace them.
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
    }
}
