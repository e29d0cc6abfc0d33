/*
 * Runs a login request from a form map that a subclass supplies, then fetches the full user
 * profile and hands it to subclasses through getUserInfoSuccess. appendDataAndSubmit stores the
 * fields and calls submitData, whose callback stores the session id and chains into getUserInfo on
 * success. When a request fails because the host cannot be resolved, the network is up and a
 * homeGuideUrl preference exists, a 60-second CountDownTimer resubmits the same fields every 15
 * seconds and once more at the end, keeping one progress dialog open. Subclasses supply the layout
 * and the login button, which is disabled while the first attempt runs.
 */
package com.valvivio.video.fragment.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseFragment
import com.valvivio.video.bean.LoginEntity
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.dialog.InitProgressDialog
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.NetworkUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.UserUtil
import com.valvivio.video.utils.thread.mainThread

abstract class BaseLoginFragment : BaseFragment() {
    /**
     * Holds the fields from the latest appendDataAndSubmit call; every timer retry resends this
     * same map.
     */
    private val dataMap: ArrayMap<String, String> = ArrayMap()
    private var mCountDownTimer: CountDownTimer? = null
    var progressDialog: InitProgressDialog? = null
    /**
     * Consecutive "Unable to resolve host" failures; 0 means no retry cycle is running, so the
     * next submit opens a fresh progress dialog and loading dialog.
     */
    private var countUnableHost: Int = 0
    /**
     * Becomes true only when the 60-second timer has run out, so a further host failure leads to
     * the update screen instead of another retry cycle.
     */
    private var isCountDownTimer: Boolean = false
    /**
     * Reset on each new submission and set in onSuccess; onFinish reads it to decide whether to
     * close the progress dialog.
     */
    private var isSuccess: Boolean = false
    var isGetUserInfoSuccess: Boolean = false
    private var mPref: Preferences? = null

    /**
     * Layout resource that onCreateView inflates.
     */
    abstract val layoutInt: Int

    /**
     * The button is disabled when the first attempt starts and re-enabled whenever a request
     * finishes.
     */
    abstract fun getLoginBtn(): View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(layoutInt, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timer must exist before any submit, because onError starts it on the first host
        // failure.
        initCountDownTimer()
        mPref = Preferences.getInstance(context)
    }

    private fun initCountDownTimer() {
        mCountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                isCountDownTimer = true
                submitData()
            }

            override fun onTick(millisUntilFinished: Long) {
                Log.i("initCountDownTimer", (millisUntilFinished / 1000).toString() + "秒")
                // Progress tracks elapsed whole seconds plus 10; with 45000 ms left, elapsed is 15
                // s, so progress shows 25 and a retry fires.
                progressDialog?.setProgress((60000 - millisUntilFinished).div(1000).toInt() + 10)
                // retry the login every 15 seconds while counting down
                if (((60000 - millisUntilFinished).div(1000).toInt()) % 15 == 0) {
                    Log.i("initCountDownTimer", "执行了我")
                    submitData()
                }
            }
        }
    }

    internal fun appendDataAndSubmit(map: Map<String, String>) {
        // Clearing first keeps keys from an earlier call out of this request.
        dataMap.clear()
        dataMap.putAll(map)
        isSuccess = false
        submitData()
    }

    private fun submitData() {
        // During a retry cycle the dialog from the first attempt stays open and is reused instead
        // of stacking new dialogs.
        if (countUnableHost == 0) {
            progressDialog = InitProgressDialog()
            progressDialog?.show(childFragmentManager, InitProgressDialog::class.java.name)
        }
        ApiHelper.userLoginNew(
            this, dataMap,
            object : LotusCallback<LoginEntity>() {
                override fun onSuccess(response: Response<LoginEntity>?) {
                    countUnableHost = 0
                    isCountDownTimer = false
                    // The timer is cancelled before the body is checked, so even an empty success
                    // body ends the retry cycle.
                    destroyCountDownTimer()
                    val loginEntity = response?.body() ?: return
                    val pref = Preferences.getInstance()
                    pref.sessionId = loginEntity.sessionId
                    isSuccess = true
                    // 70 marks login done; getUserInfo raises it to 100 when the profile arrives.
                    progressDialog?.setProgress(70)
                    getUserInfo(loginEntity.name)

                }

                override fun onStart(request: Request<LoginEntity, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    if (countUnableHost == 0) {
                        showLoadingDialog(R.string.loading_data, false, true)
                        getLoginBtn().isEnabled = false
                    }
                }

                override fun onLotusError(code: Int, message: String?) {
                    super.onLotusError(code, message)
                    if (message != null) {
                        SingleToast.show(YZBApplication.getApp(), message)
                    }
                }

                override fun onError(response: Response<LoginEntity>?) {
                    super.onError(response)
                    // A failure with no usable exception message is not treated as a DNS problem,
                    // so the retry state is cleared.
                    if (response == null || response.exception == null
                        || TextUtils.isEmpty(response.exception.message)
                    ) {
                        reSetCountDownTimer()
                        return
                    }
                    val message = response.exception.message
                    if (message!= null && message.startsWith("Unable to resolve host")) {
                        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                            reSetCountDownTimer()
                            SingleToast.show(
                                mActivity,
                                R.string.network_error_please_check_network_status
                            )
                            return
                        }

                        // Without a stored homeGuideUrl, host failures are not retried.
                        if (mPref?.getString("homeGuideUrl")
                                .isNullOrEmpty()
                        ) {
                            reSetCountDownTimer()
                            return
                        }
                        countUnableHost++
                        if (isCountDownTimer) {
                            OkGo.getInstance().getDelivery().post {
                                YZBApplication.toUpdateAppActivity()
                            }
                        } else {
                            // Only the first host failure starts the timer; later failures during
                            // the countdown just increment the count.
                            if (countUnableHost == 1) {
                                if (mCountDownTimer == null) initCountDownTimer()
                                mCountDownTimer?.start()
                            }
                        }
                    } else {
                        reSetCountDownTimer()
                        // Other errors clear the retry state and show a toast chosen by matching
                        // the exception message text; unmatched messages show nothing.
                        if (response.exception.message?.contains("Failed to connect") == true) {
                            SingleToast.show(
                                mActivity,
                                R.string.network_error_please_check_network_status
                            )
                        } else if (response.exception.message?.contains("SSL handshake aborted") == true) {
                            SingleToast.show(
                                mActivity,
                                R.string.please_retry_sever_aborted
                            )
                        } else if (response.exception.message?.contains("network error") == true) {
                            SingleToast.show(
                                mActivity,
                                R.string.please_retry_login_fail
                            )
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissLoadingDialog()
                    getLoginBtn().isEnabled = true
                    // On failure inside a retry cycle the progress dialog stays open for the next
                    // timer-driven attempt.
                    if (!isSuccess) {
                        if (countUnableHost == 0) {
                            progressDialog?.dismiss()
                        }
                    }
                }
            }
        )
    }

    private fun getUserInfo(name: String) {
        ApiHelper.userinfoFull(this,
            name,
            object : LotusCallback<UserFullEntity>() {
                override fun onSuccess(response: Response<UserFullEntity>?) {
                    val userFullEntity = response?.body() ?: return
                    isGetUserInfoSuccess = true
                    UserUtil.handleAfterLogin(userFullEntity.user, "LoginByPhone")
                    getUserInfoSuccess(userFullEntity)

                }

                override fun onFinish() {
                    super.onFinish()
                    // A failed profile fetch closes the dialog at once; on success it shows 100
                    // and closes after an 800 delay.
                    if (!isGetUserInfoSuccess) {
                        progressDialog?.dismiss()
                    } else {
                        progressDialog?.setProgress(100)
                        mainThread({
                            progressDialog?.dismiss()
                        }, 800)
                    }
                }
            }
        )
    }

    /**
     * Returns to the idle state: no retry cycle, the timer cancelled and cleared, and the next
     * submit opening fresh dialogs.
     */
    fun reSetCountDownTimer() {
        countUnableHost = 0
        isCountDownTimer = false
        destroyCountDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the timer from calling submitData after the fragment is destroyed.
        reSetCountDownTimer()
    }

    private fun destroyCountDownTimer() {
        // The timer is built in onViewCreated. After this, onError builds a new timer before
        // starting it.
        mCountDownTimer?.let {
            it.cancel()
            mCountDownTimer = null
        }
    }

    /**
     * Hook for subclasses, called after UserUtil.handleAfterLogin has processed the fetched user.
     */
    protected open fun getUserInfoSuccess(userFullEntity: UserFullEntity) {
    }
}
