/*
 * A bottom-sheet dialog that charges a fixed amount through Alipay or WeChat Pay and reports
 * success to a caller-supplied callback. A button click starts an RxJava chain on the io scheduler
 * that asks IApi for a server order. For Alipay, the order is paid inside the chain and the
 * returned status string is checked on the main thread. For WeChat, the order fields go to
 * WechatPayManager, and the outcome comes back through a PlatformActionListener. Both chains
 * subscribe with BaseObserver, which shares one lazily built loading dialog. Every success path
 * ends in rechargeSuccess.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.alipay.sdk.app.PayTask
import com.ccvideo.R
import com.valvivio.share.model.PlatformActionListener
import com.valvivio.share.wechat.WechatBaseManager
import com.valvivio.share.wechat.WechatPayManager
import com.valvivio.video.bean.pay.WeixinOrderEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.bean.JsonApi
import com.valvivio.video.mvp.net.IApi
import com.valvivio.video.mvp.net.exception.ApiException
import com.valvivio.video.pay.PayResult
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QuickRechargeDialog(activity: Activity, price: Int, rechargeCallback: RechargeCallback) : Dialog(activity, R.style.Translucent_NoTitle_Dialog), View.OnClickListener {

    /**
     * Nullable only because it is assigned in init, so the `!!` in onClick holds once construction
     * has finished.
     */
    private var price: Int? = null
    /**
     * One progress dialog shared by every BaseObserver subscription. It is built on first use and
     * then reused by later payment attempts.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Exposed as a plain field to Java callers. It is the Activity used for PayTask, toasts and
     * the loading dialog.
     */
    @JvmField var context: Activity? = null
    private var rechargeCallback: RechargeCallback? = null

    init {
        this.rechargeCallback = rechargeCallback
        context = activity
        setContentView(R.layout.dialog_quick_recharge)
        // A tap outside does not close the sheet, so the close icon is the on-screen way out.
        setCanceledOnTouchOutside(false)
        // Pins the window to the bottom with a slide animation. The setLayout call below makes it
        // span the full screen width while keeping the content's height.
        val attr = window!!.attributes
        attr.gravity = Gravity.BOTTOM
        attr.windowAnimations = R.style.Dialog_Anim_Slide
        window!!.attributes = attr
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        this.price = price

        val ivClose = findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener(this)

        val alipay = findViewById(R.id.btn_alipay) as FrameLayout
        alipay.setOnClickListener(this)

        val wxpay = findViewById(R.id.btn_wechat) as FrameLayout
        wxpay.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Clicks on any view other than these three are ignored.
        when (id) {
            com.qzlemontea.R.id.iv_close -> {
                dismiss()
            }
            com.qzlemontea.R.id.btn_alipay -> {
                alipay(price!!)
            }
            com.qzlemontea.R.id.btn_wechat -> {
                wxpay(price!!)
            }
        }
    }

    private fun alipay(amount: Int) {
        // Only negative amounts are rejected, so 0 still creates an order.
        if (amount < 0)
            return
        Log.i("Chosen", "支付宝支付+" + amount)
        val pref = Preferences.getInstance()
        val userId = pref.userNumber
        // The amount travels as a decimal string, so a price of 30 is sent as "30".
        IApi.alipay(7, userId, amount.toString())
                .flatMap {
                    if (null != it.retinfo) {
                        // PayTask.pay blocks until the Alipay flow returns. It runs inside
                        // flatMap, which subscribeOn places on an io thread rather than the UI
                        // thread.
                        val alipay = PayTask(context)
                        return@flatMap Observable.just(alipay.pay(it.retinfo!!.order, true))
                    } else {
                        SingleToast.show(context, it.reterr)
                        // A missing order turns into an error, which hides the loading
                        // dialog and shows the failure toast.
                        return@flatMap Observable.error<String>(ApiException(0))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>() {
                    // Runs on the main thread because of observeOn, so rechargeSuccess can dismiss
                    // the dialog directly.
                    override fun onNext(response: String) {
                        val aliPayResult = PayResult(response)
                        val resultStatus = aliPayResult.getResultStatus()

                        // Status "9000" counts as success and "8000" shows the
                        // confirmation-pending message. "6001" shows nothing, and any other code
                        // shows the failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            rechargeSuccess()
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                SingleToast.show(context, R.string.msg_cash_in_confirmation)
                            } else if (!TextUtils.equals(resultStatus, "6001")) {
                                SingleToast.show(context, R.string.msg_pay_failed)
                            }
                        }
                    }
                })
    }

    private fun wxpay(amount: Int) {
        if (amount < 0)
            return
        Log.i("Chosen", "微信支付：+" + amount)
        // This chain has no observeOn, so onNext and the payment call run on the io thread.
        // onSubscribe still runs on the clicking thread, which shows the loading dialog there.
        IApi.wechatQuickRecharge(amount.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<JsonApi<WeixinOrderEntity>>() {
                    override fun onNext(weixinOrderEntityJsonApi: JsonApi<WeixinOrderEntity>) {
                        Log.i("Chosen", "微信支付onNext=====")
                        if (null != weixinOrderEntityJsonApi.retinfo) {
                            Log.i("Chosen", "微信支付retinfou不为空：" + weixinOrderEntityJsonApi.retinfo)
                            // The not-installed listener has an empty body, so this dialog adds no
                            // handling of its own for that case.
                            val wxPayManager = WechatPayManager(context, WechatBaseManager.NoInstallWeiXinListener { })
                            wxPayManager.pay(weixinOrderEntityJsonApi.retinfo!!.appid,
                                    weixinOrderEntityJsonApi.retinfo!!.partnerid,
                                    weixinOrderEntityJsonApi.retinfo!!.prepayid,
                                    weixinOrderEntityJsonApi.retinfo!!.packageX,
                                    weixinOrderEntityJsonApi.retinfo!!.noncestr,
                                    weixinOrderEntityJsonApi.retinfo!!.timestamp,
                                    weixinOrderEntityJsonApi.retinfo!!.sign,
                                    object : PlatformActionListener {
                                        // Only onComplete leads to rechargeSuccess. onError shows
                                        // the failure toast, while a cancel or a missing platform
                                        // is just logged.
                                        override fun onComplete(userInfo: Bundle) {
                                            Log.i("Chosen", "微信支付成功：" + userInfo)
                                            rechargeSuccess()
                                        }

                                        override fun onError() {
                                            Log.i("Chosen", "微信支付失败======")
                                            SingleToast.show(context, R.string.msg_pay_failed)
                                        }

                                        override fun onCancel() {
                                            Log.i("Chosen", "微信支付onCancel")
                                        }

                                        override fun onNoPlatform() {
                                            Log.i("Chosen", "微信支付onNoPlatform")
                                        }
                                    })
                        } else
                            Log.i("Chosen", "微信支付weixinOrderEntityJsonApi.retinfo为空")
                    }
                })
    }

    /**
     * Dismisses the sheet first, then notifies the callback, then shows the success toast. A null
     * callback skips only the notification.
     */
    internal fun rechargeSuccess() {
        dismiss()
        rechargeCallback?.onSuccess()
        SingleToast.show(context, R.string.msg_cash_in_success)
    }

    interface RechargeCallback {
        fun onSuccess()
    }

    /**
     * Inner, so it can reach the dialog's loadingDialog and context. Each subclass supplies only
     * onNext.
     */
    abstract inner class BaseObserver<T> : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            if (null == loadingDialog)
                loadingDialog = DialogUtil.getProcessDialog(context, context?.getString(R.string.loading_data))
            loadingDialog?.show()
        }

        /**
         * Also receives the ApiException(0) raised when the Alipay order is missing. In that case
         * the server's reterr toast is followed by this generic failure toast.
         */
        override fun onError(error: Throwable) {
            loadingDialog?.dismiss()
            SingleToast.show(context, R.string.msg_pay_failed)
        }

        override fun onComplete() {
            loadingDialog?.dismiss()
        }
    }


    companion object {
        /**
         * Builds and shows the sheet in one call. The caller keeps no reference to it.
         */
        @JvmStatic fun showRechargeDialog(activity: Activity, price: Int, rechargeCallback: RechargeCallback) {
            val dialog = QuickRechargeDialog(activity, price, rechargeCallback)
            dialog.show()
        }
    }

}
