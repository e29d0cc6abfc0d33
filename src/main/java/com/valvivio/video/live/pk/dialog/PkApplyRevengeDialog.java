/*
 * Shows a centred prompt that cannot be cancelled, with two buttons, whose confirm label counts
 * down from the timeout in a PkResultEntity. Callers construct the dialog and then call
 * show(entity, callback), which stores the callback and starts an Rx interval that ticks once per
 * second on the main thread. A click reports onCancel(false) or onConfirm, and running out of time
 * reports onCancel(true). Every exit goes through dismiss(), which disposes the timer before the
 * window closes.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.pk.PkResultEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkApplyRevengeDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so each tick can format the countdown string from resources.
     */
    private Context context;
    private PkConfirmCallback mConfirmCallback;
    /**
     * Handle of the running countdown, set in onSubscribe and disposed in dismiss so that ticks
     * stop once the dialog is closed.
     */
    private Disposable mDisposable;

    TextView tv_pk_confirm;


    /**
     * Either button runs its callback first and then dismiss(), which also stops the countdown.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_pk_cancel == v.getId()) {
            if (mConfirmCallback != null) {
                mConfirmCallback.onCancel(false);
            }
        }

        if (R.id.tv_pk_confirm == v.getId()) {
            if (mConfirmCallback != null) {
                mConfirmCallback.onConfirm();
            }
        }
        dismiss();
    }

    public PkApplyRevengeDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_pk_revenge_layout);
        Window window = getWindow();
        if (null != window) {
            window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so the only ways out are the two buttons or
        // the timeout.
        setCancelable(false);
        TextView tv_pk_cancel = (TextView) findViewById(R.id.tv_pk_cancel);
        tv_pk_confirm = (TextView) findViewById(R.id.tv_pk_confirm);
        tv_pk_cancel.setOnClickListener(this);
        tv_pk_confirm.setOnClickListener(this);
    }

    public void show(PkResultEntity pkMatchEntity, PkConfirmCallback confirmCallback) {
        super.show();
        // Stored after super.show(); clicks are delivered on the main thread only after this
        // method returns, so the callback is in place before any click can reach it.
        this.mConfirmCallback = confirmCallback;

        final long expireTime = pkMatchEntity.getRevengeApplyTimeout();

        //对方邀请有效期小于等于0直接不再执行
        if (expireTime <= 0) {
            // In this case the dialog stays open with no countdown and no timeout, and only a
            // button closes it.
            return;
        }

        tv_pk_confirm.setText(String.format(context.getString(R.string.count_down_pk_sure), expireTime));

        final Observer<Long> observer = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // The interval starts at 0 with no initial delay, so the first tick shows the full
                // timeout. For example, with expireTime 10, tick 0 shows 10, tick 9 shows 1, and
                // tick 10 gives 0 and takes the timeout branch.
                long secondsLeft = expireTime - aLong;
                if (secondsLeft > 0) {
                    tv_pk_confirm.setText(String.format(context.getString(R.string.count_down_pk_sure), secondsLeft));
                } else {
                    if (mConfirmCallback != null) {
                        // true marks expiry, as opposed to the user pressing cancel.
                        mConfirmCallback.onCancel(true);
                    }
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The timer runs on the io scheduler, but each tick is observed on the main thread, where
        // the TextView update and dismiss must run.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * Disposing before super.dismiss() stops further ticks, so no label update or second
     * onCancel(true) follows the close.
     */
    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.dismiss();
    }

    /**
     * Implemented by the caller of show(entity, callback); the dialog holds it only for the
     * current showing.
     */
    public interface PkConfirmCallback {

        /**
         * cancel pk invite
         *
         * @param isTimeOut 是否超时
         */
        void onCancel(boolean isTimeOut);

        /**
         * confirm pk invite
         */
        void onConfirm();

    }
}
