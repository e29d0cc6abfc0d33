package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 收到对方的复仇赛申请，30秒内可以接受
 */
public class PkReceiveRevengeDialog extends Dialog {

    private static final int TIMEOUT = 30;

    private final TextView mTvConfirm;
    private PkConfirmCallback mConfirmCallback;
    private Disposable mDisposable;

    public PkReceiveRevengeDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.live_pk_receive_revenge_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // 只能通过按钮或倒计时结束关闭
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mTvConfirm = findViewById(R.id.live_pk_receive_revenge_confirm);
        findViewById(R.id.live_pk_receive_revenge_cancel).setOnClickListener(v -> {
            if (mConfirmCallback != null) {
                mConfirmCallback.onCancel(false);
            }
            dismiss();
        });
        mTvConfirm.setOnClickListener(v -> {
            if (mConfirmCallback != null) {
                mConfirmCallback.onConfirm();
            }
            dismiss();
        });
    }

    public void show(PkRevengeApplyEntity entity, PkConfirmCallback callback) {
        mConfirmCallback = callback;
        super.show();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mTvConfirm.setText(getContext().getString(R.string.count_down_pk_sure, TIMEOUT));
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    long left = TIMEOUT - tick;
                    if (left > 0) {
                        mTvConfirm.setText(getContext().getString(R.string.count_down_pk_sure, left));
                    } else {
                        if (mConfirmCallback != null) {
                            mConfirmCallback.onCancel(true);
                        }
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.dismiss();
    }

    public interface PkConfirmCallback {
        /**
         * @param selfCancel 倒计时结束自动取消
         */
        void onCancel(boolean selfCancel);

        void onConfirm();
    }
}
