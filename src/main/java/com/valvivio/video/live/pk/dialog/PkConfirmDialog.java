/*
 * Shows an incoming PK invitation with the other side's avatar and nickname, and a confirm button
 * that counts down from 30 seconds. All setup happens in the constructor: the callback is stored,
 * the views are bound and the Rx countdown is subscribed before show() is ever called. Ticks are
 * delivered on the main thread. A click reports onCancel(false) or onConfirm, and expiry reports
 * onCancel(true). Every path ends in dismiss(), which disposes the timer.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.pk.PkMatchEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkConfirmDialog extends Dialog implements View.OnClickListener {

    private PkConfirmCallback mConfirmCallback;
    private ImageView mIvPhoto;
    private TextView mTvNickname;
    private TextView mButtonCancel;
    private TextView mButtonSubmit;
    /**
     * Set in onSubscribe and disposed in dismiss, so the countdown never outlives the window.
     */
    private Disposable mDisposable;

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

    /**
     * The context is final so that the tick observer can read string resources from it.
     */
    public PkConfirmDialog(final Context context, PkMatchEntity pkMatchEntity, PkConfirmCallback confirmCallback) {
        super(context, R.style.Dialog_FullScreen);
        mConfirmCallback = confirmCallback;
        setContentView(R.layout.dialog_pk_invite_layout);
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
        // Back presses and outside taps are ignored, so the invitation closes only through a
        // button or the timeout.
        setCancelable(false);

        mIvPhoto = (ImageView) findViewById(R.id.iv_pk_icon);
        mTvNickname = (TextView) findViewById(R.id.tv_pk_name);
        mButtonCancel = (TextView) findViewById(R.id.tv_pk_cancel);
        mButtonSubmit = (TextView) findViewById(R.id.tv_pk_confirm);

        mButtonCancel.setOnClickListener(this);
        mButtonSubmit.setOnClickListener(this);

        if (context != null) {
            Glide.with(context).load(pkMatchEntity.getOtherSideLogoUrl()).into(mIvPhoto);
        }
        mTvNickname.setText(pkMatchEntity.getOtherSideNickname());
        // Fixed 30-second window. The label shows 30 at once, tick 0 rewrites it as 30, tick 29
        // shows 1, and tick 30 reaches 0 and times out.
        final int timeout = 30;
        mButtonSubmit.setText(String.format(context.getString(R.string.count_down_pk_sure), timeout));

        final Observer<Long> observer = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                long secondsLeft = timeout - aLong;
                if (secondsLeft > 0) {
                    mButtonSubmit.setText(String.format(context.getString(R.string.count_down_pk_sure), secondsLeft));
                } else {
                    if (mConfirmCallback != null) {
                        // true marks expiry, as opposed to a tap on cancel.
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
        // Subscribing here starts the countdown at construction. If show() is called later, the
        // remaining time the user sees is already reduced by that gap.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Disposing first stops further ticks, so no label update or second onCancel(true) follows the
     * close.
     */
    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.dismiss();
    }

    /**
     * Has the same shape as the revenge dialog's callback but is a separate type, so each caller
     * implements the one for the dialog it opens.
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
