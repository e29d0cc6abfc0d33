/*
 * Runs the second profile-setup step: the user picks a birthday from a date picker. The date is
 * shown as year-month-day, and the constellation text comes from DateTimeUtil for that month and
 * day. Choosing a date enables next, which forwards the nickname, sex, birthday and all incoming
 * extras to SisterUserInfoThirdActivity. The picker dialog is built once in initViews and reused,
 * and it is seeded from the shown text each time it opens.
 */
package com.valvivio.video.activity_new.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.DateTimeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SisterUserInfoSecondActivity extends BaseInjectActivity {

    /**
     * All extras this screen was started with, passed on to the next screen.
     */
    private Bundle bundles;

    private String mNickName;

    private String mSex;

    /**
     * Starts from the incoming birthday extra, which may be null, and is replaced whenever a date
     * is set in the picker.
     */
    private String mBirthday;

    private DatePickerDialog mDatePickDialog;


    @BindView(R.id.tv_birthday)
    AppCompatTextView tv_birthday;

    @BindView(R.id.tv_constellation)
    AppCompatTextView tv_constellation;

    @BindView(R.id.btn_next)
    AppCompatButton nextBtn;

    @BindView(R.id.v_status_space)
    View vStatusSpace;


    public static final String BIRTHDAY = "userInfoBirthday";
    /**
     * Same string values as SisterUserInfoFirstActivity's keys, so either constant reads the same
     * extra.
     */
    public static final String PARAMS_NICK_NAME = "userInfoNickName";

    public static final String PARAMS_SEX = "userInfoSex";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage eventBusMessage) {
        // The switch has only a default branch, so every event that passes this guard is ignored.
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
        return R.layout.activity_sister_user_info_second;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        mNickName = getIntent().getStringExtra(PARAMS_NICK_NAME);
        mBirthday = getIntent().getStringExtra(BIRTHDAY);
        mSex = getIntent().getStringExtra(PARAMS_SEX);
        bundles = getIntent().getExtras();

        // Created once and reused, so the dialog remembers the last date chosen between openings.
        mDatePickDialog = new DatePickerDialog(SisterUserInfoSecondActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. Picking 3 March 2001 gives month
                // 2 and the text "2001-3-3", with no zero padding.
                tv_birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                mBirthday = tv_birthday.getText().toString();
                // The text just set always contains the dashes, so this branch enables next after
                // any date is chosen.
                if (!TextUtils.isEmpty(mBirthday)) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
                // Passes the one-based month (1 to 12) and the day of month.
                String constellation = DateTimeUtil.getConstellation(getApplicationContext(),
                        month + 1, dayOfMonth);
                tv_constellation.setText(constellation);
            }
        }, 1990, 5, 15);
        //不可以选今天之后的日期
        mDatePickDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @OnClick({R.id.btn_next, R.id.tv_birthday, com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: {
                Intent intent = new Intent(SisterUserInfoSecondActivity.this, SisterUserInfoThirdActivity.class);
                intent.putExtra(SisterUserInfoFirstActivity.PARAMS_NICK_NAME, mNickName);
                intent.putExtra(SisterUserInfoFirstActivity.PARAMS_SEX, mSex);
                intent.putExtra(SisterUserInfoSecondActivity.BIRTHDAY, mBirthday);
                // The incoming extras are added after the new values, so an incoming extra with
                // the same key would replace them.
                intent.putExtras(bundles);
                startActivity(intent);
            }
            break;

            case R.id.tv_birthday:
                showDatePickerDialog();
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

    private void showDatePickerDialog() {
        // Reads the shown date back so the dialog reopens on it. If the text does not split into
        // exactly three parts, the dialog keeps its last date.
        String[] date = tv_birthday.getText().toString().split("-");
        if (date.length == 3) {
            // Subtracts 1 to return to the picker's zero-based month. For example, "1995-12-1"
            // becomes updateDate(1995, 11, 1).
            mDatePickDialog.updateDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        }
        mDatePickDialog.show();
    }
}
