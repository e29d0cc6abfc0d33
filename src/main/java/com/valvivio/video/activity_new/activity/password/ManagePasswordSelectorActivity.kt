/*
 * Shows a password-management menu whose entries depend on the auth types listed on the cached
 * user. The phone row is hidden unless a "phone" auth entry exists. When shown, its clicks are
 * throttled and trigger a server check that opens either the manage-password page or the
 * set-password page. The ID row goes through onClick and opens the modify or the set-up page,
 * depending on whether a "name" auth entry exists. hasContainType supplies both checks.
 */
package com.valvivio.video.activity_new.activity.password

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.RetInfoCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.flavor.activity.SetPasswordActivity
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.change_psd.CheckPsdEntity
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.rxjava.RxView

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

class ManagePasswordSelectorActivity : BaseActivity(), View.OnClickListener {

    private enum class SelectType {
        PHONE, ID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_password_seletor)

        setWhiteBarColor()

        setFullLightStatusBar()
        val tvCommonTitle: AppCompatTextView = findViewById(R.id.tv_common_title)
        tvCommonTitle.setText(R.string.psd_manage)

        bindListener()

        // Without a "phone" auth entry the row is hidden and never gets a click subscription.
        if (!hasContainType("phone")) {
            val view: TextView = findViewById(R.id.tv_item_phone)
            view.visibility = View.GONE
        } else {
            // throttleFirst passes the first click and drops further clicks within the next
            // second, so rapid taps start only one request.
            RxView.clicks(findViewById<TextView>(R.id.tv_item_phone))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(object : AbstractRxJavaObserver<Any>() {
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            isSetPassword(SelectType.PHONE)
                        }
                    })
        }
    }


    private fun isSetPassword(type: SelectType) {
        val url = ApiConstant.getCheckUserSetPassword()
        OkGo.get<CheckPsdEntity>(url)
                .tag(this)
                .execute(object : RetInfoCallback<CheckPsdEntity>() {
                    override fun onStart(request: Request<CheckPsdEntity, out Request<Any, Request<*, *>>>?) {
                        super.onStart(request)
                        // The loading dialog opens when the request starts and is dismissed in
                        // onFinish, so it closes after both success and failure.
                        showLoadingDialog(null, false, true)
                    }

                    override fun onSuccess(response: Response<CheckPsdEntity>) {
                        val entity = response.body()
                        // When init is true the user goes to ManagePasswordActivity. Otherwise
                        // SetPasswordActivity is opened with
                        // BaseSetPasswordActivity.IS_FROM_SETTING set to true.
                        if (entity.init) {
                            startActivity(Intent(this@ManagePasswordSelectorActivity, ManagePasswordActivity::class.java))
                        } else {
                            startActivity(Intent(this@ManagePasswordSelectorActivity, SetPasswordActivity::class.java).putExtra(BaseSetPasswordActivity.IS_FROM_SETTING, true))
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        dismissLoadingDialog()
                    }

                    override fun onLotusError(code: Int, msg: String?) {
                        super.onLotusError(code, msg)
                        if (msg != null && !isFinishing) {
                            SingleToast.show(applicationContext, msg)
                        }
                    }

                    override fun onErrorInfo(retval: String?, reterr: String?) {
                        super.onErrorInfo(retval, reterr)
                        if (reterr != null && !isFinishing) {
                            // reterr is URL-decoded as UTF-8 before display, so for example "%20"
                            // is shown as a space.
                            SingleToast.show(applicationContext, URLDecoder.decode(reterr, "UTF-8"))
                        }
                    }
                })
    }

    /**
     * Only the back arrow and the ID row use this activity as their OnClickListener; the phone row
     * is handled through RxView instead.
     */
    private fun bindListener() {
        val view: AppCompatImageView = findViewById(R.id.iv_common_back)
        view.setOnClickListener(this)

        val tvID: TextView = findViewById(R.id.tv_item_id)
        tvID.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each comparison looks the view up again by id, which finds the same instance that
        // bindListener registered.
        if (v == findViewById<AppCompatImageView>(R.id.iv_common_back)) {
            finish()
        } else {
            if (v == findViewById<TextView>(R.id.tv_item_id)) {
                // A "name" auth entry leads to the modify page; without one the user goes to the
                // set-up page.
                if (hasContainType("name")) {
                    startActivity(Intent(this, ModifyIDPasswordActivity::class.java))
                } else {
                    startActivity(Intent(this, SettingIDPasswordActivity::class.java))
                }
            }
        }
    }

    private fun hasContainType(typeName: String): Boolean {
        // This returns false when there is no user or no auth list. Otherwise the first entry
        // whose type equals typeName ends the scan with true.
        val user = YZBApplication.getUser_2()
        user?.auth?.forEach {
            if (typeName == it.type) {
                return true
            }
        }
        return false
    }
}
