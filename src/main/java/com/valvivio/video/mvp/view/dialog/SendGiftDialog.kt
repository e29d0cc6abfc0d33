/*
 * A small gift-quantity picker that reports the current goodsId plus a count to
 * onSendGiftListener, either a preset value or one typed into a ContinuousDeliveryDialog. The
 * dialog closes itself about three seconds after it is shown. A click restarts that countdown
 * while it is still running. Opening the custom-count dialog stops the countdown, and closing it
 * starts a fresh one. The disposable field always holds the latest countdown, so stopping or
 * restarting the timer goes through it.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ccvideo.R
import com.valvivio.video.utils.ViewUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SendGiftDialog : Dialog, View.OnClickListener {

    var continuousDeliveryDialog: ContinuousDeliveryDialog? = null
    /**
     * Read at click time, so callers should set it before the user taps a quantity.
     */
    var goodsId = "0"
    val x: Int //对应的是params.x
    /**
     * Both x and y must be above -1 to be used as the window offset. Otherwise the position is
     * computed in the constructor.
     */
    val y: Int
    /**
     * The subscription of the running auto-dismiss countdown, if any.
     */
    var disposable: Disposable? = null

    var onSendGiftListener: OnSendGiftListener? = null

    /**
     * Passes -1 for both coordinates, which selects the computed position.
     */
    constructor(context: Context) : this(context, -1, -1)

    constructor(context: Context, x: Int = -1, y: Int = -1) : super(context, R.style.Translucent_NoTitle_Dialog) {

        this.x = x
        this.y = y

        window!!.setGravity(Gravity.BOTTOM)

        setContentView(R.layout.dialog_send_gift)

        window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val params = window!!.attributes

        // An explicit 0,0 is accepted. With a screen width of 1080, the fallback gives x = 680 and
        // y = 150.
        if (x > -1 && y > -1) {
            params.x = x
            params.y = y
        } else {
            val width = ViewUtil.getScreenWidth(context)
            params.x = (width - 400).toInt()
            Log.e("ssss", "params.x =  " + params.x)
            params.y = 150
        }
        window!!.attributes = params

        val number = findViewById(R.id.number) as TextView
        number.setOnClickListener(this)

        val number_1 = findViewById(R.id.number_1) as TextView
        number_1.setOnClickListener(this)

        val number_10 = findViewById(R.id.number_10) as TextView
        number_10.setOnClickListener(this)

        val number_99 = findViewById(R.id.number_99) as TextView
        number_99.setOnClickListener(this)

        val number_520 = findViewById(R.id.number_520) as TextView
        number_520.setOnClickListener(this)

        val number_1314 = findViewById(R.id.number_1314) as TextView
        number_1314.setOnClickListener(this)
    }

    interface OnSendGiftListener {
        fun sendGift(goodId: String, number: Int)
    }

    override fun onClick(v: View?) {

        // An active countdown is replaced with a new three-second one. If the countdown has
        // already completed, the dialog has already been dismissed, so no timer is restarted.
        if (null != this.disposable && !disposable!!.isDisposed()) {
            this.disposable?.dispose()
            countDownChangeView(3)
        }
        val id = v?.id
        when (id) {
            com.qzlemontea.R.id.number -> {
                // Built once and reused. Its input listener reads goodsId when input arrives, so
                // it always uses the current value.
                if (null == continuousDeliveryDialog) {
                    continuousDeliveryDialog = ContinuousDeliveryDialog(getContext())
                    continuousDeliveryDialog!!.onConfirmInputListener = object : ContinuousDeliveryDialog.OnConfirmInputListener {
                        override fun input(number: Int) {
                            onSendGiftListener?.sendGift(goodsId, number)
                        }
                    }
                    continuousDeliveryDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(di: DialogInterface) {
                            // Closing the custom-count dialog gives the picker another three
                            // seconds before it closes.
                            countDownChangeView(3)
                        }
                    })
                }

                continuousDeliveryDialog?.show()
                // Disposes the countdown restarted just above, so the picker stays open while a
                // count is typed.
                if (null != this.disposable && !this.disposable!!.isDisposed())
                    this.disposable?.dispose()
            }
            com.qzlemontea.R.id.number_1 -> {
                onSendGiftListener?.sendGift(goodsId, 1)
            }
            com.qzlemontea.R.id.number_10 -> {
                onSendGiftListener?.sendGift(goodsId, 10)
            }
            com.qzlemontea.R.id.number_99 -> {
                onSendGiftListener?.sendGift(goodsId, 99)
            }
            com.qzlemontea.R.id.number_520 -> {
                onSendGiftListener?.sendGift(goodsId, 520)
            }
            com.qzlemontea.R.id.number_1314 -> {
                onSendGiftListener?.sendGift(goodsId, 1314)
            }
        }
    }

    private fun countDownChangeView(second: Long) {

        // With second = 3, interval emits 0 to 3 at 0, 1, 2 and 3 seconds, which map to 3, 2, 1,
        // 0. take(4) then completes after about three seconds, and onComplete dismisses the
        // dialog.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + second)//设置循环的次数
                .map({ aLong -> second - aLong })//变换，将aLong变换成需要循环的数
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {

                    override fun onSubscribe(d: Disposable) {
                        // Set synchronously on subscribe, so callers can dispose the new timer
                        // right after starting it.
                        disposable = d
                    }

                    override fun onNext(aLong: Long) {

                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        dismiss()
                    }

                })


    }


    override fun show() {
        super.show()
        // Clears any earlier countdown so that only one timer can dismiss the dialog.
        disposable?.dispose()
        countDownChangeView(3)

    }
}
