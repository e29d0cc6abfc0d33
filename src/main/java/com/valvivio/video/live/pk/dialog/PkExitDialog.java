/*
 * Warns that leaving a PK is limited, using resultStatus as the argument of a format string, and
 * runs a 30-second countdown after which the dialog closes by itself. The constructor binds the
 * views and wires the buttons: confirm1 closes the dialog and forwards the click to the caller's
 * listener, and cancel only closes it. show() is overridden to start the Rx countdown each time
 * the dialog appears, and dismiss() disposes it. Expiry only dismisses the dialog and notifies no
 * listener.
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkExitDialog extends Dialog {
    private Context context;
    private Disposable mDisposable;

    /**
     * Kept as a field because show() writes the countdown into it on each tick.
     */
    TextView tv_pk_confirm;


    public PkExitDialog(Context context, int resultStatus, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_pk_exit_pk_layout);
        this.context = context;
        Window window = getWindow();
        if (null != window) {
            window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Back presses and outside taps are ignored, so the dialog closes only through its buttons
        // or the timer.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_pk_confirm = (TextView) findViewById(R.id.tv_pk_confirm);
        TextView tv_pk_confirm1 = (TextView) findViewById(R.id.tv_pk_confirm1);
        TextView tv_pk_cancel = (TextView) findViewById(R.id.tv_pk_cancel);
        TextView mTvTip = (TextView) findViewById(R.id.tv_pk_tip);

        tv_pk_cancel.setVisibility(View.VISIBLE);
        tv_pk_confirm.setVisibility(View.GONE);
        tv_pk_confirm1.setVisibility(View.VISIBLE);

        // resultStatus is passed as the single format argument to the exit_pk_limit string.
        mTvTip.setText(context.getString(R.string.exit_pk_limit, resultStatus));
        tv_pk_confirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before calling the listener also disposes the timer. The View forwarded
                // to the listener is confirm1.
                dismiss();
                onClickListener.onClick(v);
            }
        });
        tv_pk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Starting the timer here rather than in the constructor makes the 30 seconds count from the
     * moment the dialog appears.
     */
    @Override
    public void show() {
        super.show();
        final long timeout = 30;
        tv_pk_confirm.setText(String.format(context.getString(R.string.count_down_pk_sure), timeout));

        final Observer<Long> observer = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Tick 0 arrives immediately and shows 30, tick 29 shows 1, and tick 30 gives 0
                // and dismisses.
                long secondsLeft = timeout - aLong;
                if (secondsLeft > 0) {
                    tv_pk_confirm.setText(String.format(context.getString(R.string.count_down_pk_sure), secondsLeft));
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
        };
        // Ticks are emitted on the io scheduler and observed on the main thread, where the label
        // update and dismiss must run.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Disposing before super.dismiss() stops further ticks from reaching the closed dialog.
     */
    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.dismiss();
    }

}
