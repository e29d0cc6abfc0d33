/*
 * Shows a centered, non-cancelable confirmation whose button label counts down from expireTime
 * seconds. It closes when the count reaches zero or when the button is tapped. show() starts an
 * RxJava interval whose subscription is kept in mDisposable, and dismiss() disposes that
 * subscription and then notifies the optional OnDimissListener before closing.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SuccessSpikeDialog extends Dialog {

    /**
     * Countdown length in seconds, used both for the first label and to compute the remaining time
     * on each tick.
     */
    private long expireTime = 3; // 秒
    private Context mContext;
    private AppCompatTextView confirmTv;
    private Disposable mDisposable;
    private OnDimissListener dimissListener;

    public SuccessSpikeDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_surpass_rank_sucess);
        initView();
    }

    private void initView() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
        }

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmTv = findViewById(R.id.tv_rankSucess);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * This runs for a button tap, for the timer reaching zero and for any outside call, so a set
     * listener is notified on every dismiss call.
     */
    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();  // 当dialog消失后，倒计时停止
        }
        if (dimissListener != null){
            dimissListener.dimissListener();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The label is set before the timer starts so the full count shows at once; the first
        // tick, which has no delay, writes the same value again.
        confirmTv.setText(String.format(mContext.getString(R.string.count_down_sure), expireTime));  // 显示时间

        /**
         * 倒计时
         */
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())               //子线程中开始倒计时
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;//取消订阅要使用
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // With expireTime 3, tick 0 shows 3, tick 1 shows 2, tick 2 shows 1, and
                        // tick 3 gives 0 and dismisses, about three seconds after show.
                        long countDown = expireTime - aLong;
                        if (countDown > 0) {
                            confirmTv.setText(String.format(mContext.getString(R.string.count_down_sure), countDown));  // 显示时间
                        } else {
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setOnDimissListener(OnDimissListener dimissListener) {
        this.dimissListener = dimissListener;
    }

    public interface OnDimissListener {
        void dimissListener();
    }
}
