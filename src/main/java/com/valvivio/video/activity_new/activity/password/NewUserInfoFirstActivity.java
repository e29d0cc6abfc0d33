/*
 * Collects a nickname, a sex and a birthday on one screen and hands them to
 * NewUserInfoSecondActivity. After every nickname edit and every date pick, Next is enabled only
 * if both the nickname and the birthday text are non-blank. The sex choice is checked separately
 * when Next is clicked. A valid click posts the nickname to the server, and only a non-null reply
 * other than "0" opens the next screen, which receives the three values plus every extra this
 * activity was started with. initViews must run before any click, because it builds the date
 * dialog that the birthday click shows.
 */
package com.valvivio.video.activity_new.activity.password;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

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

public class NewUserInfoFirstActivity extends BaseInjectActivity {
    /**
     * Intent extra keys under which checkNickName passes the birthday, nickname and sex on to the
     * next screen.
     */
    public static final String BIRTHDAY = "userInfoBirthday";
    public static final String PARAMS_NICK_NAME = "userInfoNickName";
    public static final String PARAMS_SEX = "userInfoSex";
    @BindView(R.id.user_info_first_age_label)
    AppCompatTextView ageLabel;
    /**
     * Extras of the launching Intent, read in initViews and copied whole into the next screen's
     * Intent.
     */
    private Bundle bundle;
    @BindView(com.qzlemontea.R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.common_title_layout)
    View commonTitleLayout;
    @BindView(R.id.et_input_nick)
    AppCompatEditText etNick;
    @BindView(R.id.female_choice)
    AppCompatImageView femaleChoice;
    @BindView(R.id.female_item)
    FrameLayout femaleItem;
    @BindView(R.id.user_info_first_line1)
    View line1;
    @BindView(R.id.user_info_first_line2)
    View line2;
    @BindView(R.id.user_info_first_line3)
    View line3;
    /**
     * Birthday as year-month-day without zero padding, e.g. "2001-3-7", copied from the text view
     * after each pick.
     */
    private String mBirthday;
    private DatePickerDialog mDatePickDialog;
    /**
     * Trimmed nickname, updated only when both fields are filled; clearing the nick box leaves the
     * last value here while Next is disabled.
     */
    private String mNickName;
    /**
     * "male" or "female" once a sex item is tapped; it stays null until then, and isChoiceSex
     * keeps Next from sending it in that state.
     */
    private String mSex;
    @BindView(R.id.male_choice)
    AppCompatImageView maleChoice;
    @BindView(R.id.male_item)
    FrameLayout maleItem;
    @BindView(R.id.btn_next)
    AppCompatButton nextBtn;
    @BindView(R.id.user_info_first_nick_name_label)
    AppCompatTextView nickNameLabel;
    @BindView(R.id.user_info_first_layout)
    View rootLayout;
    @BindView(R.id.user_info_first_sex_label)
    AppCompatTextView sexLabel;
    @BindView(com.qzlemontea.R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_birthday)
    AppCompatTextView tv_birthday;
    @BindView(R.id.v_status_space)
    View vStatusSpace;
    /**
     * Set by either sex item and never reset; while it is false, Next shows a toast instead of
     * checking the nickname.
     */
    private boolean isChoiceSex = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage event) {
        // The message type is read but no message is acted upon here.
        if (!isFinishing() && event != null) {
            event.getWhat();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_user_info_first;
    }

    @Override
    protected void initViews() {
        setStatusHeight(this.vStatusSpace);
        this.bundle = getIntent().getExtras();
        // The dialog opens on 15 June 1990 (month index 5). Its listener repeats the nickname
        // watcher's enable logic because a date pick can be the step that completes the form; the
        // nickname is stored here as well, since the watcher stores it only when the birthday is
        // already set.
        this.mDatePickDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Picker months are zero-based, so March 7, 2001 arrives as (2001, 2, 7) and is
                // shown as "2001-3-7".
                NewUserInfoFirstActivity.this.tv_birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                NewUserInfoFirstActivity.this.mBirthday = NewUserInfoFirstActivity.this.tv_birthday.getText().toString();
                if (NewUserInfoFirstActivity.this.isNotEmptyContent()) {
                    NewUserInfoFirstActivity newUserInfoFirstActivity = NewUserInfoFirstActivity.this;
                    newUserInfoFirstActivity.mNickName = newUserInfoFirstActivity.etNick.getText().toString().trim();
                    NewUserInfoFirstActivity.this.nextBtn.setEnabled(true);
                } else {
                    NewUserInfoFirstActivity.this.nextBtn.setEnabled(false);
                }
            }
        }, 1990, 5, 15);
        // Caps the picker at the current time so no future birthday can be chosen.
        this.mDatePickDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        this.etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of the nickname; text made only of whitespace counts as
                // empty, so Next is disabled and mNickName keeps its previous value.
                if (NewUserInfoFirstActivity.this.isNotEmptyContent()) {
                    NewUserInfoFirstActivity newUserInfoFirstActivity = NewUserInfoFirstActivity.this;
                    newUserInfoFirstActivity.mNickName = newUserInfoFirstActivity.etNick.getText().toString().trim();
                    NewUserInfoFirstActivity.this.nextBtn.setEnabled(true);
                    return;
                }
                NewUserInfoFirstActivity.this.nextBtn.setEnabled(false);
            }
        });
    }

    /**
     * Posts mNickName as the "text" form field to the nickname-check endpoint; the request is
     * tagged with this activity so it can be cancelled by that tag.
     */
    private void checkNickName() {
        ((PostRequest) ((PostRequest) OkGo.post(ApiConstant.getCheckNickname()).tag(this)).params("text", this.mNickName, new boolean[0])).execute(new RetInfoCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // A null body, or an activity that is already finishing, ends the callback without
                // any effect.
                if (body != null && !NewUserInfoFirstActivity.this.isFinishing()) {
                    // Only the exact body "0" counts as a rejection; any other text lets the flow
                    // continue.
                    if (body.equals("0")) {
                        SingleToast.show(NewUserInfoFirstActivity.this.getApplicationContext(), R.string.check_nickname_not_pass);
                        return;
                    }
                    Intent intent = new Intent(NewUserInfoFirstActivity.this.mActivity, NewUserInfoSecondActivity.class);
                    intent.putExtra(NewUserInfoFirstActivity.PARAMS_NICK_NAME, NewUserInfoFirstActivity.this.mNickName);
                    intent.putExtra(NewUserInfoFirstActivity.PARAMS_SEX, NewUserInfoFirstActivity.this.mSex);
                    intent.putExtra(NewUserInfoFirstActivity.BIRTHDAY, NewUserInfoFirstActivity.this.mBirthday);
                    // putExtras runs after the three putExtra calls, so a launching extra that
                    // uses one of the same keys replaces the value entered here.
                    intent.putExtras(NewUserInfoFirstActivity.this.bundle);
                    // This screen is not finished, so pressing Back on the next screen returns
                    // here with the entries intact.
                    NewUserInfoFirstActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_next, R.id.female_item, com.qzlemontea.R.id.iv_common_back, R.id.tv_birthday, R.id.male_item})
    public void onViewClick(View view) {
        // The branch is chosen by the id of the clicked view; these ids match the ones listed in
        // @OnClick.
        switch (view.getId()) {
            case R.id.btn_next:
                // Nickname and birthday need no check here, since their state sets whether the
                // button is enabled; only the sex choice is checked before the network call.
                if (this.isChoiceSex) {
                    checkNickName();
                    return;
                } else {
                    SingleToast.show(getApplicationContext(), R.string.user_select_sex);
                    return;
                }
            case R.id.female_item:
                this.mSex = "female";
                // Only the chosen mark is shown.
                this.femaleChoice.setVisibility(View.VISIBLE);
                this.maleChoice.setVisibility(View.GONE);
                this.isChoiceSex = true;
                return;
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                return;
            case R.id.male_item:
                // Same as the female branch with the roles swapped.
                this.mSex = "male";
                this.maleChoice.setVisibility(View.VISIBLE);
                this.femaleChoice.setVisibility(View.GONE);
                this.isChoiceSex = true;
                return;
            case R.id.tv_birthday:
                showDatePickerDialog();
                return;
            default:
                return;
        }
    }

    private void showDatePickerDialog() {
        // Prefills the dialog by reversing the format onDateSet writes: "2001-3-7" splits into
        // three parts and becomes updateDate(2001, 2, 7). Text that does not split into exactly
        // three parts leaves the dialog on its current date.
        String[] split = this.tv_birthday.getText().toString().split("-");
        if (split.length == 3) {
            this.mDatePickDialog.updateDate(Integer.valueOf(split[0]).intValue(), Integer.valueOf(split[1]).intValue() - 1, Integer.valueOf(split[2]).intValue());
        }
        this.mDatePickDialog.show();
    }

    private boolean isNotEmptyContent() {
        // Both values are trimmed first, so text made only of spaces counts as missing.
        return !TextUtils.isEmpty(this.etNick.getText().toString().trim()) && !TextUtils.isEmpty(this.tv_birthday.getText().toString().trim());
    }
}
