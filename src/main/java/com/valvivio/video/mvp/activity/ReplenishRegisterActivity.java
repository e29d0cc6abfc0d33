/*
 * Completes a phone registration by collecting an avatar, gender, birthday and nickname and
 * sending them, with the password, "token" and optional invite code from the intent extras, to
 * ApiHelper.userRegisterNew. On success the session id and user number are stored. If a cropped
 * avatar exists, it is uploaded through OssUploadManager and set as the logo. While the screen is
 * not finishing, the outcomes of that chain go on to getUserInfo, which hands the full user to
 * UserUtil.handleAfterLogin. The screen listens on EventBus from onCreate to onDestroy and closes
 * on a LoginEvent.
 */
package com.valvivio.video.mvp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bytedance.utils.CommonUtils;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.base.mvp.EmptyActivity;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.event.LoginEvent;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view_new.pickerview.popwindow.DatePickerPopWin;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplenishRegisterActivity extends EmptyActivity {
    /**
     * The same name is given to the bottom panel and used in onActivityResult to find the camera
     * photo in external storage.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";

    /**
     * REQUEST_CODE_IMAGE and REQUEST_CODE_CAMERA are given to the panel; REQUEST_CODE_RESULT marks
     * the crop started by Utils.startPhotoZoom.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_RESULT = 2;

    /**
     * Crop target returned by Utils.startPhotoZoom, null until a photo is chosen. The done button
     * requires it and skip does not; an existing file sends a successful registration through
     * uploadProfile.
     */
    private File sdcardTempPic;

    private ImageView headView;
    private AppCompatTextView birthDayView;
    private AppCompatCheckBox maleCheckBox;
    private AppCompatCheckBox femaleCheckBox;
    private AppCompatEditText nickNameView;
    private BottomSheet mSetThumbPanel;
    /**
     * Sent as "gender"; it stays "male" until the female box is tapped.
     */
    private String gender = "male";

    private Dialog mLoadingDialog;

    /**
     * The dialog is built on the first call and reused, so the content and cancel flags of later
     * calls are ignored and those calls only show it again. Nothing is shown once the screen is
     * finishing.
     */
    protected void showLoadingDialog(String content, boolean cancelOutside, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getProcessDialog(this, content, cancelOutside, cancelable);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(cancelOutside);
        }
        mLoadingDialog.show();
    }

    /**
     * Fallback birthday for userRegisterNew and the date the picker opens on; it is set in
     * onCreate.
     */
    private String defaultBirth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenish_register);
        // onEventMessage needs this registration to receive LoginEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Final so that the click lambdas can pass it to userRegisterNew, which does nothing when
        // it is null.
        final Bundle bundle = getIntent().getExtras();
        // The light status bar flag needs API 23, so the white bar with dark icons is only set
        // from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (null != window) {
                window.setStatusBarColor(0xffffffff);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        mSetThumbPanel = Utils.getSetThumbBottomPanel(this, IMAGE_FILE_NAME, REQUEST_CODE_CAMERA, REQUEST_CODE_IMAGE);

        headView = findViewById(R.id.replenish_register_head);
        birthDayView = findViewById(R.id.replenish_register_birth_day);
        maleCheckBox = findViewById(R.id.replenish_register_sex_male);
        femaleCheckBox = findViewById(R.id.replenish_register_sex_female);
        nickNameView = findViewById(R.id.replenish_register_nick_name);

        findViewById(R.id.replenish_register_close).setOnClickListener(v -> finish());
        // Skip passes skipHeader true, which lifts the avatar requirement in userRegisterNew; done
        // passes false.
        findViewById(R.id.replenish_register_skip).setOnClickListener(v -> userRegisterNew(bundle, true));
        findViewById(R.id.replenish_register_head_layout).setOnClickListener(v -> {
            StatisticsUtil.statisticEvent("set_user_logo");
            mSetThumbPanel.show();
        });
        View doneView = findViewById(R.id.replenish_register_done);
        if (FlavorUtils.isSupportYouShouFunction()) {
            doneView.setBackgroundResource(R.drawable.btn_selector_enable_bg_gradient_round_26);
        }
        doneView.setOnClickListener(v -> userRegisterNew(bundle, false));
        // The two check boxes work as a pair: each tap sets gender, checks its own box and
        // unchecks the other, so tapping a checked box keeps it checked.
        maleCheckBox.setOnClickListener(v -> {
            gender = "male";
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
        });
        femaleCheckBox.setOnClickListener(v -> {
            gender = "female";
            femaleCheckBox.setChecked(true);
            maleCheckBox.setChecked(false);
        });

        // If Calendar reports year Y, the default is "(Y−18)-01-01", the first of January 18 years
        // back.
        defaultBirth = Calendar.getInstance().get(Calendar.YEAR) - 18 + "-01-01";
        birthDayView.setText(defaultBirth);
        birthDayView.setOnClickListener(v -> {
            com.keyboard.utils.Utils.closeSoftKeyboard(ReplenishRegisterActivity.this);
            // The picker always opens on defaultBirth, not on the last chosen date; its dateDesc
            // replaces the view text that userRegisterNew reads.
            DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(ReplenishRegisterActivity.this,
                    (year, month, day, dateDesc) -> birthDayView.setText(dateDesc))
                    .dateChose(defaultBirth).build();
            pickerPopWin.showPopWin(ReplenishRegisterActivity.this);
        });
        nickNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a nickname check. Full-width spaces (U+3000) become ASCII
                // spaces only after trimming, so they are not trimmed away.
                if (nickNameView.getText() == null) {
                    return;
                }
                String nickname = nickNameView.getText().toString().trim().replace('\u3000', ' ');
                checkNickname(nickname);
            }
        });
    }

    /**
     * Advisory only: a "0" result shows a toast, other results are silent, and registration is
     * never blocked by it. Failures go to RequestUtil.handleRequestFailed.
     */
    private void checkNickname(String checkText) {
        ApiHelper.getInstance(getApplicationContext()).checkNickname(checkText, new MyRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (result.equals("0")) {
                    SingleToast.show(getApplicationContext(), R.string.check_nickname_not_pass);
                }
            }

            @Override
            public void onError(String code) {
                super.onError(code);
            }

            @Override
            public void onFailure(String errorMsg) {
                RequestUtil.handleRequestFailed(errorMsg);
            }
        });
    }

    /**
     * Does nothing when no dialog was ever created, so callbacks can call it without a check.
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Fetches the full user for number and passes it with loginEvent to UserUtil.handleAfterLogin.
     * A non-empty filename would override the logo URL, but every call in this class passes "", so
     * the server value stands. Results that arrive once the screen is finishing are dropped;
     * onFinish closes the loading dialog.
     */
    private void getUserInfo(String number, final String filename, final String loginEvent) {
        ApiHelper.userinfoFull(this, number, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                if (!isFinishing() && response != null) {
                    UserFullEntity body = response.body();
                    if (body != null) {
                        User userEntity = body.getUser();
                        if (!TextUtils.isEmpty(filename)) {
                            userEntity.setLogourl(filename);
                        }
                        UserUtil.handleAfterLogin(userEntity, loginEvent);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Guards run in order: no extras, a click too soon after the last one, then a missing avatar
     * unless skipping. Each returns before any request is built.
     */
    private void userRegisterNew(Bundle bundle, boolean skipHeader) {
        if (bundle == null) {
            return;
        }
        if (CommonUtils.isFastClick()) {
            SingleToast.show(this, "亲，休息一下吧！");
            return;
        }
        if (!skipHeader && null == sdcardTempPic) {
            SingleToast.show(this, "必须选择头像！");
            return;
        }
        final Map<String, String> nameValuePairs = new HashMap<>();
        // An empty or missing nickname falls back to a fixed default name instead of being
        // rejected.
        if (nickNameView.getText() != null) {
            String nickname = nickNameView.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                nickname = "小易新用户";
            }
            nameValuePairs.put("nickname", nickname);
        } else {
            nameValuePairs.put("nickname", "小易新用户");
        }
        nameValuePairs.put("gender", gender);
        // An empty or missing birthday falls back to defaultBirth in the same way.
        if (birthDayView.getText() != null) {
            String birthDay = birthDayView.getText().toString().trim();
            if (TextUtils.isEmpty(birthDay)) {
                birthDay = defaultBirth;
            }
            nameValuePairs.put("birthday", birthDay);
        } else {
            nameValuePairs.put("birthday", defaultBirth);
        }
        // The "token" extra is sent as auth.phone and "password" as auth.password, with fixed
        // PASSWORD and PHONE auth types.
        nameValuePairs.put("auth.phoneAuthType", "PASSWORD");
        nameValuePairs.put("auth.phone", bundle.getString("token"));
        nameValuePairs.put("auth.password", bundle.getString("password"));
        nameValuePairs.put("auth.authType", "PHONE");
        // The invite code is added only when the extra is non-empty.
        if (!TextUtils.isEmpty(bundle.getString("invite_code"))) {
            nameValuePairs.put("inviteCode", bundle.getString("invite_code"));
        }

        // This dialog is closed by the callback's onLotusError and onFinish, and again by
        // getUserInfo's onFinish.
        showLoadingDialog(getResources().getString(R.string.submit_data), false, true);
        ApiHelper.userRegisterNew(this, nameValuePairs, new LotusCallback<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                if (response != null && !isFinishing()) {
                    LoginEntity body = response.body();
                    if (body != null) {
                        SingleToast.show(getApplicationContext(), R.string.msg_registered_success);
                        // Session id and user number are stored before any follow-up request; the
                        // same name is passed as the number to uploadProfile and getUserInfo.
                        Preferences.getInstance(ReplenishRegisterActivity.this).setSessionId(body.getSessionId());
                        Preferences.getInstance(ReplenishRegisterActivity.this).setUserNumber(body.getName());

                        // With an existing cropped file the logo is uploaded first; otherwise user
                        // info is fetched at once.
                        if (null != sdcardTempPic && sdcardTempPic.exists()) {
                            uploadProfile(sdcardTempPic, body.getName());
                        } else {
                            getUserInfo(body.getName(), "", "RegisterByAuth");
                        }
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String rawMessage) {
                super.onErrorInfo(errorCode, rawMessage);
                RequestUtil.handleRequestFailed(rawMessage);
                SingleToast.show(getApplicationContext(), R.string.msg_registered_error);
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // 19306 shows the registration error, opens LoginActivity and closes this screen;
                // 19313 shows the server's own message. The checks are separate ifs, and the
                // dialog is dismissed after all of them.
                if (code == 19306) {
                    SingleToast.show(getApplicationContext(), R.string.msg_registered_error);
                    startActivity(new Intent(ReplenishRegisterActivity.this, LoginActivity.class));
                    finish();
                }
                if (19305 == code) {//该手机号已注册
                    SingleToast.show(getApplicationContext(), R.string.msg_phone_registered);
                }
                if (code == 19313) {
                    SingleToast.show(getApplicationContext(), message);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void uploadProfile(File file, final String name) {
        // getUserInfo is reached once, from onLotusError or onFinish, as long as the screen
        // is not finishing.
        final LotusCallback<String> lotusCallback = new LotusCallback<String>() {
            // Set by whichever of onLotusError or onFinish runs first, so that the other one skips
            // the request.
            private boolean userInfoRequested;

            @Override
            public void onSuccess(Response<String> response) {
                // This toast only confirms the logo; user info still comes from onFinish.
                String body = response.body();
                if (!isFinishing() && body != null) {
                    SingleToast.show(ReplenishRegisterActivity.this, getString(R.string.post_header_success));
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // The server message is shown even while finishing; only the user-info request is
                // guarded.
                SingleToast.show(ReplenishRegisterActivity.this, message);
                if (!isFinishing() && !userInfoRequested) {
                    userInfoRequested = true;
                    getUserInfo(name, "", "RegisterByAuth");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing() && !userInfoRequested) {
                    userInfoRequested = true;
                    getUserInfo(name, "", "RegisterByAuth");
                }
            }
        };

        // Uploads the cropped file through OssUploadManager with "userPic", progress on and
        // uploadType 1. showProgress and hideProgress are left empty.
        OssUploadManager.get(this, "userPic")
                .file(file)
                .progress(true)
                .uploadType(1)
                .upload(new OssUploadManager.UICallback() {

                    @Override
                    public void onSuccess(PutObjectResult result) {
                        if (!isFinishing()) {
                            // The stored filename comes from the OSS server callback body. A null
                            // entity or an empty filename fetches user info directly instead.
                            OssUploadResult entity = (OssUploadResult) GsonUtil.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
                            if (entity == null) {
                                getUserInfo(name, "", "RegisterByAuth");
                                return;
                            }
                            if (!TextUtils.isEmpty(entity.getFilename())) {
                                ApiHelper.uploadLogo(ReplenishRegisterActivity.this, entity.getFilename(), lotusCallback);
                            } else {
                                getUserInfo(name, "", "RegisterByAuth");
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed upload skips the logo step and still goes on to getUserInfo.
                        if (!isFinishing()) {
                            getUserInfo(name, "", "RegisterByAuth");
                        }
                    }

                    @Override
                    public void showProgress() {

                    }

                    @Override
                    public void hideProgress() {

                    }
                });
    }

    /**
     * A LoginEvent, delivered on the main thread, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is ignored; any other result code goes on.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                // The gallery Uri goes to a 720×720 crop that returns with REQUEST_CODE_RESULT,
                // and the returned file becomes sdcardTempPic.
                sdcardTempPic = Utils.startPhotoZoom(this, data.getData(), 720, 720, REQUEST_CODE_RESULT);
                break;
            case REQUEST_CODE_CAMERA:
                // The camera photo is read from IMAGE_FILE_NAME in the external storage root, so
                // mounted storage is required; otherwise a no-SD-card toast is shown and no crop
                // starts.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File cameraFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    sdcardTempPic = Utils.startPhotoZoom(this, Uri.fromFile(cameraFile), 720, 720, REQUEST_CODE_RESULT);
                } else {
                    SingleToast.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                }
                break;
            case REQUEST_CODE_RESULT:

                // A crop narrower than 720 pixels, or one that does not decode, is not shown and
                // raises the blur warning instead.
                if (sdcardTempPic != null && sdcardTempPic.exists()) {
                    final Bitmap bmp = BitmapFactory.decodeFile(sdcardTempPic.getAbsolutePath());
                    if (bmp != null && bmp.getWidth() >= 720) {
                        GlideUtil.INSTANCE.loadCircle(headView, sdcardTempPic.getAbsolutePath());
                    } else {
                        Toast.makeText(ReplenishRegisterActivity.this, getString(R.string.live_cover_blur), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no crop file, the head view draws the image at the path stored under
                    // "userImage" in Preferences as a circle.
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(Preferences.getInstance(ReplenishRegisterActivity.this).getString("userImage")));
                    GlideUtil.INSTANCE.loadCircle(headView, drawable);
                }

                break;
        }
    }
}
