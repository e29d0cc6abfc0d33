package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 发起PK：随机匹配，或邀请指定主播(isPerson)。发起后显示等待，可以取消
 */
public class PkMatchDialog extends Dialog {

    private final RecorderActivity mActivity;
    private final PkManager mPkManager;
    private boolean mIsPerson;

    private final EditText mEtNumber;
    private final TextView mTvStart;
    private final View mWaitingLayout;
    private final TextView mTvWaiting;
    private final TextView mTvTitle;
    private final TextView mTvMode;

    private boolean mIsWaiting;
    private Disposable mDisposable;
    private long mWaitStart;

    public PkMatchDialog(RecorderActivity activity, PkManager pkManager, boolean isPerson) {
        super(activity, R.style.NoTitle_Dialog);
        mActivity = activity;
        mPkManager = pkManager;
        mIsPerson = isPerson;
        setContentView(R.layout.live_pk_match_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);

        mTvTitle = findViewById(R.id.live_pk_match_title);
        mTvMode = findViewById(R.id.live_pk_match_mode_tv);
        mEtNumber = findViewById(R.id.live_pk_match_number_edt);
        mTvStart = findViewById(R.id.live_pk_match_start_tv);
        mWaitingLayout = findViewById(R.id.live_pk_match_waiting_layout);
        mTvWaiting = findViewById(R.id.live_pk_match_waiting_tv);

        mTvMode.setOnClickListener(v -> switchMode());
        mTvStart.setOnClickListener(v -> startMatch());
        findViewById(R.id.live_pk_match_cancel_tv).setOnClickListener(v -> requestCancel());
        findViewById(R.id.live_pk_match_close).setOnClickListener(v -> dismiss());
        reset();
    }

    /**
     * 随机匹配与邀请指定主播之间切换，等待中不能切换
     */
    private void switchMode() {
        if (mIsWaiting) {
            return;
        }
        mIsPerson = !mIsPerson;
        reset();
    }

    private void startMatch() {
        if (mIsWaiting) {
            return;
        }
        if (mIsPerson) {
            String number = mEtNumber.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                SingleToast.show(mActivity, R.string.live_pk_match_number_empty);
                return;
            }
            mTvStart.setEnabled(false);
            OkGo.<String>post(ApiConstant.getPostPkAssign())
                    .tag(this)
                    .params("vid", mActivity.getVid())
                    .params("name", number)
                    .execute(mStartCallback);
        } else {
            mTvStart.setEnabled(false);
            OkGo.<String>get(ApiConstant.getGetPkMatch())
                    .tag(this)
                    .params("vid", mActivity.getVid())
                    .execute(mStartCallback);
        }
    }

    private final RetInfoCallback<String> mStartCallback = new RetInfoCallback<String>() {
        @Override
        public void onSuccess(Response<String> response) {
            mPkManager.startMatch();
            showWaiting();
        }

        @Override
        public void onErrorInfo(String retval, String reterr) {
            super.onErrorInfo(retval, reterr);
            if (!TextUtils.isEmpty(reterr)) {
                SingleToast.show(mActivity, reterr);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mTvStart.setEnabled(true);
        }
    };

    private void requestCancel() {
        OkGo.<String>get(ApiConstant.getGetPkMatchCancel())
                .tag(this)
                .params("vid", mActivity.getVid())
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
        // 本地立即结束等待
        mPkManager.cancelMatch();
    }

    private void showWaiting() {
        if (!mIsWaiting) {
            mWaitStart = SystemClock.elapsedRealtime();
        }
        mIsWaiting = true;
        mTvMode.setVisibility(View.GONE);
        mTvStart.setVisibility(View.GONE);
        mEtNumber.setVisibility(View.GONE);
        mWaitingLayout.setVisibility(View.VISIBLE);
        final int text = mIsPerson ? R.string.live_pk_match_waiting_person : R.string.live_pk_match_waiting;
        stopTimer();
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> mTvWaiting.setText(getContext().getString(text,
                        (SystemClock.elapsedRealtime() - mWaitStart) / 1000)));
    }

    private void stopTimer() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 回到发起前的状态
     */
    public void reset() {
        stopTimer();
        mIsWaiting = false;
        mWaitingLayout.setVisibility(View.GONE);
        mTvStart.setVisibility(View.VISIBLE);
        mTvStart.setEnabled(true);
        mEtNumber.setVisibility(mIsPerson ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mIsPerson ? R.string.live_pk_match_title_person : R.string.live_pk_match_title_random);
        mTvStart.setText(mIsPerson ? R.string.live_pk_match_start_person : R.string.live_pk_match_start_random);
        mTvMode.setText(mIsPerson ? R.string.live_pk_match_mode_random : R.string.live_pk_match_mode_person);
        mTvMode.setVisibility(View.VISIBLE);
    }

    /**
     * 匹配有了结果，结束等待并关闭
     */
    public void cancelWaitDialog() {
        reset();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // 等待中关闭后再打开，继续显示等待
        if (mIsWaiting) {
            showWaiting();
        }
    }

    @Override
    public void dismiss() {
        OkGo.getInstance().cancelTag(this);
        stopTimer();
        super.dismiss();
    }
}
