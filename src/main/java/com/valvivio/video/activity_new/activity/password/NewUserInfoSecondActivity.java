/*
 * Runs the last sign-up step, where the user may pick an avatar before registering. initViews
 * keeps the intent extras together with the nickname, birthday and sex. The finish button and
 * title action call registerUserInfo, which posts these values and then saves the returned session
 * id and user number. If a cropped photo file exists, uploadLogo sends it to OSS and then to the
 * server before getUserInfo runs; otherwise getUserInfo runs at once. getUserInfo loads the
 * profile, passes it to UserUtil.handleAfterLogin and closes the screen. onActivityResult takes a
 * gallery or camera pick through cropping, then shows the result as the avatar background.
 */
package com.valvivio.video.activity_new.activity.password;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qzlemontea.R;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUserInfoSecondActivity extends BaseInjectActivity {

    private static final int SPINNER_MALE_INDEX = 0;
    private static final int SPINNER_FEMALE_INDEX = 1;
    /**
     * Request codes given to the photo panel and the crop step; onActivityResult switches on them,
     * so all three must stay distinct.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_RESULT = 2;
    /**
     * Intent extra keys read in initViews; the caller must put the nickname, birthday and sex
     * under these keys.
     */
    public static final String PARAMS_NICK_NAME = "userInfoNickName";
    public static final String BIRTHDAY = "userInfoBirthday";
    public static final String PARAMS_SEX = "userInfoSex";
    /**
     * Name the photo panel gets for the camera shot; the camera branch of onActivityResult looks
     * for this same name in the external storage root, so both must match.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";

    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(com.ccvideo.R.id.btn_finish)
    AppCompatButton finishBtn;
    @BindView(R.id.tv_title_fun)
    AppCompatTextView tvSkip;
    @BindView(com.ccvideo.R.id.tv_upload)
    AppCompatTextView tvUpload;
    @BindView(com.ccvideo.R.id.upload_layout)
    RelativeLayout headLayout;
    @BindView(com.ccvideo.R.id.user_info_second_hint)
    AppCompatTextView hintLabel;
    @BindView(com.ccvideo.R.id.common_title_layout)
    View commonTitleLayout;
    @BindView(com.ccvideo.R.id.v_status_space)
    View vStatusSpace;
    @BindView(com.ccvideo.R.id.tv_modify)
    AppCompatTextView tv_modify;
    @BindView(com.ccvideo.R.id.user_info_second_layout)
    View rootLayout;

    private String mNickName;
    private BottomSheet mSetThumPanel;
    /**
     * Crop output file returned by Utils.startPhotoZoom; after registration succeeds it is
     * uploaded only if it is non-null and exists.
     */
    private File sdcardTempPic;

    private String mBirthday;
    private String mSex;
    /**
     * All intent extras; registerUserInfo needs this to be non-null and to hold an authtype,
     * because authtype is compared without a null check.
     */
    private Bundle bundles;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (!isFinishing() && msg != null) {
            msg.getWhat();
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_new_user_info_second;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setText(com.ccvideo.R.string.splash_next_step);
        tvSkip.setTextColor(Color.parseColor("#fc6b57"));
        // Built once here and shown from onViewClick; the camera and gallery request codes it
        // receives are the ones onActivityResult handles.
        mSetThumPanel = Utils.getSetThumbBottomPanel(this, IMAGE_FILE_NAME, REQUEST_CODE_CAMERA, REQUEST_CODE_IMAGE);
        bundles = getIntent().getExtras();
        mNickName = getIntent().getStringExtra(PARAMS_NICK_NAME);
        mBirthday = getIntent().getStringExtra(BIRTHDAY);
        mSex = getIntent().getStringExtra(PARAMS_SEX);
    }


    @Override
    protected void loadData() {
    }

    @Override
    @OnClick({com.ccvideo.R.id.btn_finish, com.ccvideo.R.id.tv_upload, com.ccvideo.R.id.tv_modify, R.id.tv_title_fun, R.id.iv_common_back})
    public void onViewClick(View view) {
        // The finish button and the title action both register, and the upload and modify labels
        // both open the photo panel.
        switch (view.getId()) {
            case com.ccvideo.R.id.btn_finish:
            case R.id.tv_title_fun:
                registerUserInfo(bundles);
                break;
            case com.ccvideo.R.id.tv_upload:
            case com.ccvideo.R.id.tv_modify:
                mSetThumPanel.show();
                break;
            case R.id.iv_common_back:
                this.finish();
                break;
        }
    }

    /**
     * Fetches the profile for the user number and stamps headInfo as its logo URL. After a photo
     * upload that is the local file path; otherwise it is empty. The profile and type then go to
     * UserUtil.handleAfterLogin and the screen closes. onFinish dismisses the loading dialog that
     * registration opened, whether the fetch worked or not.
     */
    private void getUserInfo(final String number, String headInfo, String type) {
        ApiHelper.userinfoBase(this, number, new LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                if (NewUserInfoSecondActivity.this.isFinishing() || response == null) {
                    return;
                }
                UserBaseEntity entity = response.body();
                if (null != entity) {
                    User user = entity.getUser();
                    user.setLogourl(headInfo);
                    UserUtil.handleAfterLogin(user, type);
                    NewUserInfoSecondActivity.this.finish();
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
     * Maps extras and form values to the server's field names and posts them. openid is always
     * sent as auth.token. For authtype PHONE, password auth is added, with the phone number taken
     * from the token extra.
     */
    private void registerUserInfo(Bundle bundle) {
        String openid = bundle.getString("openid");
        String refreshtoken = bundle.getString("refreshtoken");
        String accesstoken = bundle.getString("accesstoken");
        long expiresin = bundle.getLong("expiresin");
        String authtype = bundle.getString("authtype");
        String headimgurl = bundle.getString("headimgurl");
        String city = bundle.getString("city");
        Map<String, String> args = new HashMap<>();
        args.put("nickname", mNickName);
        args.put("auth.authType", authtype);
        if (authtype.equals("PHONE")) {
            args.put("auth.phoneAuthType", "PASSWORD");
            String phone = bundles.getString("token");
            String password = bundles.getString("password");
            args.put("auth.phone", phone);
            args.put("auth.password", password);
        }
        args.put("auth.token", openid);
        args.put("birthday", mBirthday);
        args.put("gender", mSex);
        args.put("auth.accessToken", accesstoken);
        args.put("auth.refreshToken", refreshtoken);
        // logourl and inviteCode are sent only when non-empty, while city is sent under both
        // locaton and gpsLocation even when it is null.
        if (!TextUtils.isEmpty(headimgurl)) {
            args.put("logourl", headimgurl);
        }
        String invite_code = bundle.getString("invite_code");
        if (!TextUtils.isEmpty(invite_code)) {
            args.put("inviteCode", invite_code);
        }
        args.put("locaton", city);
        args.put("gpsLocation", city);
        // only the keys are logged, the values hold credentials
        Logger.e("registerUserInfo", args.keySet().toString());
        // onStart shows the submit_data loading dialog; onFinish closes it, and getUserInfo's
        // onFinish closes it again after the profile fetch.
        ApiHelper.userRegisterNew(this, args,
                new LotusCallback<LoginEntity>() {
                    @Override
                    public void onStart(Request<LoginEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(com.ccvideo.R.string.submit_data, false, false);
                    }

                    @Override
                    public void onSuccess(Response<LoginEntity> response) {
                        if (response == null || NewUserInfoSecondActivity.this.isFinishing()) {
                            return;
                        }
                        LoginEntity loginEntity = response.body();
                        if (null != loginEntity) {
                            SingleToast.show(mActivity, com.ccvideo.R.string.msg_registered_success);
                            // Session id and user number are stored before any later request, so
                            // the logo upload and profile fetch run under the new session.
                            Preferences.getInstance(mActivity).setSessionId(loginEntity
                                    .getSessionId());
                            Preferences.getInstance(mActivity).setUserNumber(loginEntity.getName
                                    ());
                            // A cropped photo is uploaded first, and uploadLogo then fetches the
                            // profile; without one, the profile is fetched at once with an empty
                            // logo.
                            if (sdcardTempPic != null && sdcardTempPic.exists()) {
                                uploadLogo(sdcardTempPic, loginEntity.getName());
                            } else {
                                getUserInfo(loginEntity.getName(), "", "RegisterByAuth");
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                        RequestUtil.handleRequestFailed(errorMessage);
                        SingleToast.show(getApplicationContext(), com.ccvideo.R.string
                                .msg_registered_error);
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        // 19306 shows the registration error, opens LoginActivity and closes this
                        // screen; 19305 only shows the phone-registered message; any code then
                        // closes the dialog.
                        if (code == 19306) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string
                                    .msg_registered_error);
                            startActivity(new Intent(NewUserInfoSecondActivity.this, LoginActivity.class));
                            NewUserInfoSecondActivity.this.finish();
                        }
                        if (19305 == code) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string
                                    .msg_phone_registered);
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

    /**
     * Works in two stages. OssUploadManager puts the file into userPic, and the filename is parsed
     * from its server callback body; ApiHelper.uploadLogo then links that filename to the user. A
     * failed OSS upload, or one with no filename, goes straight to getUserInfo with an empty logo.
     * After the second stage, onFinish fetches the profile with the local path as logo, success or
     * not.
     */
    private void uploadLogo(final File file, final String number) {
        LotusCallback<String> lotusCallback = new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

                String result = response.body();
                if (NewUserInfoSecondActivity.this.isFinishing() || result == null) {
                    return;
                }
                SingleToast.show(mActivity, getString(com.ccvideo.R.string
                        .post_header_success));
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(mActivity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    getUserInfo(number, file.getAbsolutePath(), "RegisterByAuth");
                }
            }
        };
        Logger.i(OssUploadManager.class, getClass().getSimpleName());
        OssUploadManager.UICallback uiCallback = new OssUploadManager.UICallback() {
            @Override
            public void onSuccess(PutObjectResult result) {
                OssUploadResult resultObject = GsonUtil.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
                // The body is parsed before this check; if the screen is closing, nothing else
                // runs and the profile is not fetched.
                if (NewUserInfoSecondActivity.this.isFinishing()) {
                    return;
                }
                if (resultObject == null || TextUtils.isEmpty(resultObject.getFilename())) {
                    getUserInfo(number, "", "RegisterByAuth");
                    return;
                }
                ApiHelper.uploadLogo(mActivity, resultObject.getFilename(), lotusCallback);
            }

            @Override
            public void onError() {
                getUserInfo(number, "", "RegisterByAuth");
            }

            @Override
            public void showProgress() {
                //nothing
            }

            @Override
            public void hideProgress() {
                //nothing
            }
        };
        OssUploadManager.get(mActivity, "userPic").file(file).progress(true).uploadType(1).upload(uiCallback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing, so any earlier photo stays selected.
        if (RESULT_CANCELED == resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                // Gallery result: the picked URI is sent to a 720 by 720 crop, and the crop output
                // file is kept for upload.
                Uri imageUri = data.getData();
                sdcardTempPic = Utils.startPhotoZoom(mActivity, imageUri, 720, 720, REQUEST_CODE_RESULT);
                break;
            case REQUEST_CODE_CAMERA:
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    // Camera result: the shot is read back from IMAGE_FILE_NAME in the storage
                    // root and cropped, and the crop path is also stored under user_Image for the
                    // fallback in the crop branch.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    sdcardTempPic = Utils.startPhotoZoom(mActivity, Uri.fromFile(tempFile), 720, 720, REQUEST_CODE_RESULT);
                    Preferences.getInstance(mActivity).putString("user_Image", sdcardTempPic.getAbsolutePath());
                } else {
                    SingleToast.show(this, getResources().getString(com.ccvideo.R.string.msg_alert_no_sd_card));
                    return;
                }
                break;
            case REQUEST_CODE_RESULT:
                // If the crop file is missing, the preview is decoded from the path stored under
                // user_Image instead; either way the finish button ends up enabled.
                if (sdcardTempPic == null || !sdcardTempPic.exists()) {
                    tvUpload.setVisibility(View.GONE);
                    tv_modify.setVisibility(View.VISIBLE);
                    Bitmap photo = BitmapFactory.decodeFile(Preferences.getInstance(mActivity).getString("user_Image"));
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
                    headLayout.setBackground(drawable);
                    finishBtn.setEnabled(true);
                    return;
                }
                Bitmap photo = BitmapFactory.decodeFile(sdcardTempPic.getAbsolutePath());
                // A crop narrower than 720 pixels, or one that cannot be decoded, is not previewed
                // and a blur toast appears instead. For example, a 480-wide crop shows the toast,
                // yet sdcardTempPic still points at it, so it is uploaded later.
                if (photo != null && photo.getWidth() >= 720)
                {
                    tvUpload.setVisibility(View.GONE);
                    tv_modify.setVisibility(View.VISIBLE);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
                    headLayout.setBackground(drawable);
                }else {
                    Toast.makeText(mActivity, getString(com.ccvideo.R.string.live_cover_blur), Toast.LENGTH_SHORT).show();
                }
                finishBtn.setEnabled(true);
                break;
        }
    }
}
