package com.valvivio.video.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.mvp.activity.ChangeAvatarActivity;
import com.valvivio.video.mvp.activity.ChangeCoverWallActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑个人资料（个人主页进入，带着当前资料）：头像、封面墙、昵称、性别、生日、所在地、个性签名。
 * 保存成功后以 RESULT_OK 返回，个人主页会重新加载资料。
 */
public class CenterUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_AVATAR = 1;

    private ImageView mIvAvatar;
    private EditText mEtNickname;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    private TextView mTvBirthday;
    private EditText mEtLocation;
    private EditText mEtSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_user_info);
        initViews();
        fillUserInfo(getIntent());
    }

    private void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.center_user_info_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        TextView tvSave = findViewById(com.qzlemontea.R.id.tv_title_fun);
        tvSave.setText(R.string.center_user_info_save);
        tvSave.setOnClickListener(this);
        mIvAvatar = findViewById(R.id.iv_user_info_avatar);
        mEtNickname = findViewById(R.id.et_user_info_nickname);
        mRbMale = findViewById(R.id.rb_user_info_male);
        mRbFemale = findViewById(R.id.rb_user_info_female);
        mTvBirthday = findViewById(R.id.tv_user_info_birthday);
        mEtLocation = findViewById(R.id.et_user_info_location);
        mEtSignature = findViewById(R.id.et_user_info_signature);
        findViewById(R.id.ll_user_info_avatar).setOnClickListener(this);
        findViewById(R.id.ll_user_info_cover).setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
    }

    private void fillUserInfo(Intent intent) {
        UserUtil.loadUserPhoto(mActivity, intent.getStringExtra("headimgurl"), mIvAvatar);
        String nickname = intent.getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            mEtNickname.setText(nickname);
            mEtNickname.setSelection(nickname.length());
        }
        if ("female".equals(intent.getStringExtra("sex"))) {
            mRbFemale.setChecked(true);
        } else {
            mRbMale.setChecked(true);
        }
        mTvBirthday.setText(intent.getStringExtra("birthday"));
        mEtLocation.setText(intent.getStringExtra("city"));
        mEtSignature.setText(intent.getStringExtra("description"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == com.qzlemontea.R.id.tv_title_fun) {
            save();
        } else if (id == R.id.ll_user_info_avatar) {
            startActivityForResult(new Intent(mActivity, ChangeAvatarActivity.class), REQUEST_CODE_AVATAR);
        } else if (id == R.id.ll_user_info_cover) {
            startActivity(new Intent(mActivity, ChangeCoverWallActivity.class));
        } else if (id == R.id.tv_user_info_birthday) {
            chooseBirthday();
        }
    }

    /**
     * 生日格式 yyyy-MM-dd
     */
    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 18;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String birthday = mTvBirthday.getText().toString();
        String[] parts = birthday.split("-");
        if (parts.length == 3) {
            try {
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                mTvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d));
            }
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void save() {
        String nickname = mEtNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            SingleToast.show(mActivity, R.string.msg_nickname_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("gender", mRbFemale.isChecked() ? "female" : "male");
        params.put("birthday", mTvBirthday.getText().toString());
        params.put("location", mEtLocation.getText().toString().trim());
        params.put("signature", mEtSignature.getText().toString().trim());
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.editUserInfoNew(this, params, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(mActivity, R.string.center_user_info_saved);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            UserUtil.loadUserPhoto(mActivity, data.getStringExtra("avatarUrl"), mIvAvatar);
            // 头像已在换头像页保存，返回个人主页时需要刷新
            setResult(Activity.RESULT_OK);
        }
    }
}
