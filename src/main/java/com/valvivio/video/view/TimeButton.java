package com.valvivio.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ccvideo.R;

/**
 * 获取验证码按钮：startTime 后不可点击，按秒倒计时显示剩余秒数，结束后恢复为“获取验证码”。
 */
public class TimeButton extends AppCompatButton {

    /**
     * 倒计时总时长，毫秒
     */
    private static final long TOTAL_TIME = 60 * 1000L;
    private static final long INTERVAL = 1000L;

    private CountDownTimer mTimer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void startTime() {
        clearTimer();
        setEnabled(false);
        setText(getContext().getString(R.string.countdown_second, (int) (TOTAL_TIME / INTERVAL)));
        mTimer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.countdown_second, (int) ((millisUntilFinished + 999) / INTERVAL)));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setEnabled(true);
                setText(R.string.get_verification);
            }
        };
        mTimer.start();
    }

    /**
     * 停止倒计时并恢复可点击，文字由调用者设置
     */
    public void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
