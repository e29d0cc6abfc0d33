package com.valvivio.video.activity_new.activity.password;

import android.app.Activity;
import android.text.TextUtils;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.SingleToast;

import java.security.NoSuchAlgorithmException;

/**
 * 短信验证码的发送与校验，注册 / 找回密码页与第三方登录绑定手机号页共用。
 */
public class SmsCodeHelper {

    /**
     * 发送验证码：phone 不含国家码，请求带签名；type 0 注册，1 找回密码，2 绑定手机号
     */
    public static void send(Activity activity, String phone, String type, SendCallback callback) {
        HttpParams params = new HttpParams();
        double random = Math.random();
        String sign = null;
        try {
            sign = Md5Utils.getMD5("YOUR_SMS_SIGN_SECRET" + random + ApiConstant.VALUE_COUNTRY_CODE + phone);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        params.put("phone", ApiConstant.VALUE_COUNTRY_CODE + phone);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("random", random + "");
        params.put("sign", sign);
        params.put("type", type);
        OkGo.<SendCodeEntity>get(ApiConstant.getSmsSend()).tag(activity).params(params).execute(false, callback);
    }

    /**
     * 校验收到的验证码
     */
    public static void verify(Activity activity, int smsId, String smsCode, VerifyCallback callback) {
        HttpParams params = new HttpParams();
        params.put("sms_id", smsId);
        params.put("sms_code", smsCode);
        params.put("authtype", "phone");
        OkGo.<VerifyCodeEntity>get(ApiConstant.getSmsVerify()).tag(activity).params(params).execute(callback);
    }

    /**
     * 发送验证码的结果：发出后（页面还在时）onSent，服务端出错时提示它给的信息
     */
    public abstract static class SendCallback extends RetInfoCallback<SendCodeEntity> {

        private final Activity mActivity;

        public SendCallback(Activity activity) {
            mActivity = activity;
        }

        protected abstract void onSent(SendCodeEntity info);

        @Override
        public void onSuccess(Response<SendCodeEntity> response) {
            SendCodeEntity info = response.body();
            if (info != null && !mActivity.isFinishing()) {
                onSent(info);
            }
        }

        @Override
        public void onErrorInfo(String errorCode, String errorMsg) {
            super.onErrorInfo(errorCode, errorMsg);
            if (!mActivity.isFinishing() && !TextUtils.isEmpty(errorMsg)) {
                SingleToast.show(mActivity, errorMsg);
            }
        }
    }

    /**
     * 校验验证码的结果：通过后（页面还在时）onVerified，失败时提示验证失败
     */
    public abstract static class VerifyCallback extends RetInfoCallback<VerifyCodeEntity> {

        private final Activity mActivity;

        public VerifyCallback(Activity activity) {
            mActivity = activity;
        }

        protected abstract void onVerified();

        @Override
        public void onSuccess(Response<VerifyCodeEntity> response) {
            if (!mActivity.isFinishing() && response.body() != null) {
                onVerified();
            }
        }

        @Override
        public void onError(Response<VerifyCodeEntity> response) {
            super.onError(response);
            if (!mActivity.isFinishing()) {
                SingleToast.show(mActivity, R.string.msg_verify_failed);
            }
        }
    }
}
