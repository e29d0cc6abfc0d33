/*
 * Runs a one-tap phone-number login through PhoneNumberAuthHelper, then through the app's own
 * login API. initAuth must be called first: it sets the token listener, checks the environment,
 * styles the SDK's auth page and starts a prelogin. startAuth then either asks the SDK for a login
 * token or tells the view to switch login mode. A token whose JSON code is "8000" goes to login,
 * which sends it to the server, saves the session id and opens password setup, registration, or
 * the home screen once user info is fetched.
 */
package com.valvivio.video.activity.account.aliauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.InitResult
import com.valvivio.flavor.activity.HomeTabActivity
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity
import com.valvivio.video.bean.LoginEntity
import com.valvivio.video.bean.login.AliAuthEntity
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.activity.NewRegisterActivity
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.UserUtil
import java.util.HashMap

class AliAuthPresenter(context: FragmentActivity, view: AliAuthContract.IAuthView) : AliAuthContract.IAuthPresenter {
    /**
     * The SDK's debug mode follows Logger.LOG_ON.
     */
    private val isDebug=Logger.LOG_ON

    /**
     * Assigned only in initAuth, so calling startAuth or onRelease before initAuth throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mAliAuthHelper:PhoneNumberAuthHelper
    /**
     * Holds the result of checkAuthEnvEnable; startAuth reads its isCan4GAuth flag to pick a login
     * path.
     */
    private var mAuthInitResult:InitResult?=null
    internal  val mAuthView=view
    internal val mContext=context

    private var mTokenResultListener: TokenResultListener? = null
    private var mPhoneNumber:String?=null

    override fun initAuth() {

        mTokenResultListener=object :TokenResultListener{
            // Closes the SDK auth page right away, then on the UI thread hides progress, shows the
            // failure toast and tells the view.
            override fun onTokenFailed(ret: String?) {
                mAliAuthHelper.quitAuthActivity()
                if(mContext is Activity){
                    mContext.runOnUiThread(object :Runnable{
                        override fun run() {
                            mAuthView.dismissProgress()
                            SingleToast.showFailedToast(mContext,R.string.aliauth_failed)
                            mAuthView.onAuthFailed()
                        }

                    })
                }
            }

            // The SDK result is JSON parsed into AliAuthEntity. Only code "8000" with a non-empty
            // token closes the auth page and calls login. For example, code "8000" with an empty
            // token goes to the else branch and shows the SDK's msg.
            override fun onTokenSuccess(ret: String?) {
                if(mContext is Activity){
                    mContext.runOnUiThread(object :Runnable{
                        override fun run() {
                            mAuthView.dismissProgress()
                            val obj=GsonUtil.fromJson(ret,AliAuthEntity::class.java)
                            if("8000"==obj.code&&!TextUtils.isEmpty(obj.token)){
                                mAliAuthHelper.quitAuthActivity()
                                obj.token?.let { login(it) }
                            }else{
                                SingleToast.show(mContext,obj.msg)
                                mAuthView.onAuthFailed()
                            }
                        }

                    })
                }
            }

        }

        // Both token callbacks defined above reach this presenter through the listener bound here.
        mAliAuthHelper=PhoneNumberAuthHelper.getInstance(mContext,mTokenResultListener)

        mAliAuthHelper.setDebugMode(isDebug)

        mAuthInitResult = mAliAuthHelper.checkAuthEnvEnable()

        val builder=AuthUIConfig.Builder()

        // Setting the status bar color needs API 21, and setLightColor is applied only from API
        // 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.setStatusBarColor(ContextCompat.getColor(mContext,R.color.white))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setLightColor(true);
        }

        // The back image, logo and button background are given as resource names, not ids. The
        // switch-account text is set but the link is hidden.
        builder.setNavColor(ContextCompat.getColor(mContext,R.color.white))
                .setNavText(mContext.resources.getString(R.string.one_key_login))
                .setNavReturnImgPath("ic_back_black")
                .setNavTextSize(18)
                .setNavTextColor(ContextCompat.getColor(mContext,R.color.black1))
                .setLogoImgPath("app_logo")
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogBtnText(mContext.resources.getString(R.string.auth_login1))
                .setLogBtnBackgroundPath("btn_background_login")
                .setLogBtnTextSize(15)
                .setSwitchAccHidden(true)
                .setSwitchAccText(mContext.resources.getString(R.string.change_password_login))
                .setSwitchAccTextSize(12)
                .setSwitchAccTextColor(ContextCompat.getColor(mContext,R.color.app_primary_color))
                .setSloganTextSize(13)
                .setSloganOffsetY(10)
                .setPrivacyState(true)
        mAliAuthHelper.setAuthUIConfig(builder.create())

        // Both prelogin callbacks are empty, so the prelogin result is ignored and startAuth does
        // not wait for it.
        mAliAuthHelper.preLogin(5,object :PreLoginResultListener{
            override fun onTokenSuccess(vendor: String?) {

            }

            override fun onTokenFailed(vendor: String?, ret: String?) {

            }

        })
    }

    override fun startAuth(number:String) {
        // Throws NullPointerException if initAuth has not run or the environment check returned
        // null.
        if(mAuthInitResult!!.isCan4GAuth){
            mAuthView.showProgress()
            mPhoneNumber=number
            // Registers a custom view named "my_tv" with a null view and root id 0 before the
            // token request.
            mAliAuthHelper.addAuthRegistViewConfig("my_tv",AuthRegisterViewConfig.Builder().setView(null).setRootViewId(0).build())
            // The result arrives later in the token listener set in initAuth, not as a return
            // value.
            mAliAuthHelper.getLoginToken(8000)
        }else mAuthView.changeLoginMode()
    }

    /**
     * Closes any open auth page before destroying the helper.
     */
    override fun onRelease() {
        mAliAuthHelper.quitAuthActivity()
        mAliAuthHelper.onDestroy()
    }


    /**
     * Sends the SDK token to the server as auth.accessToken, with auth type PHONE and phone auth
     * type QUICK.
     */
    internal fun login(token:String){
        mAuthView.showProgress()
        val params = HashMap<String, String>()
        params["auth.authType"] = "PHONE"
        params["auth.phoneAuthType"] = "QUICK"
        params["auth.accessToken"] = token
        ApiHelper.userLoginNew(mContext, params, object : LotusCallback<LoginEntity>() {
            override fun onSuccess(response: Response<LoginEntity>?) {

                if(mContext is Activity){
                    val loginEntity = response?.body()

                    // The session id is saved before branching, so both password setup and the
                    // user-info request run with it. A null body throws here because of !!.
                    Preferences.getInstance(mContext).sessionId = loginEntity!!.sessionId
                    if (loginEntity.isNeedNamePassword) {
                        SettingIDPasswordActivity.startIntentFromLoginActivity(mContext, loginEntity.name)
                    } else {
                        getUserInfo(loginEntity.name)
                    }

                }
            }

            // Any error info reply gets the same generic failure toast, whatever the server's text
            // says.
            override fun onErrorInfo(retval: String, reterr: String) {
                super.onErrorInfo(retval, reterr)
                mAuthView.dismissProgress()
                SingleToast.showFailedToast(mContext,R.string.aliauth_failed)
            }

            override fun onLotusError(code: Int, message: String) {
                super.onLotusError(code, message)
                mAuthView.dismissProgress()
                // Only two codes get their own handling: 19300 opens registration with action
                // "action_go_register", and 19306 shows a toast and switches login mode. Every
                // other code only hides the progress.
                when (code) {
                    19300 -> {
                        if (mContext is Activity) {
                            val registerIntent = Intent(mContext, NewRegisterActivity::class.java)
                            registerIntent.action = "action_go_register"
                            mContext.startActivity(registerIntent)
                        }
                    }
                    19306 -> {
                        SingleToast.showFailedToast(mContext,R.string.aliauth_failed_change_password)
                        mAuthView.changeLoginMode()
                    }
                }
            }
        })
    }
    /**
     * Progress is hidden in onFinish whatever the outcome, while the home screen opens only when
     * the response and its body are both non-null.
     */
    private fun getUserInfo(name: String) {
        ApiHelper.userinfoFull(this, name, object : LotusCallback<UserFullEntity>(){
            override fun onSuccess(response: Response<UserFullEntity>?) {
                if (response != null) {
                    val fullEntity = response.body()
                    if (fullEntity != null) {
                        // Home is started and this activity finished before handleAfterLogin runs
                        // with the source tag "LoginByPhone".
                        mContext.startActivity(Intent(mContext, HomeTabActivity::class.java))
                        mContext.finish()
                        UserUtil.handleAfterLogin(fullEntity.user, "LoginByPhone")
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                mAuthView.dismissProgress()
            }

        })
    }

}
