package com.valvivio.video.utils;

import android.os.CountDownTimer;

/**
 * 倒计时到某个时间点，每秒回调剩余的天、时、分、秒
 */
public class CountDownUtil {

    private CountDownTimer mTimer;

    public interface OnCountDownCallBack {
        void onProcess(int day, int h, int m, int s);

        void onFinish();
    }

    /**
     * @param expireAt 结束时间（Unix 时间戳，秒）
     */
    public void startCountDown(long expireAt, final OnCountDownCallBack callBack) {
        onDestroy();
        long remainMillis = expireAt * 1000 - System.currentTimeMillis();
        if (remainMillis <= 0) {
            if (callBack != null) {
                callBack.onFinish();
            }
            return;
        }
        mTimer = new CountDownTimer(remainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callBack == null) {
                    return;
                }
                long seconds = millisUntilFinished / 1000;
                int day = (int) (seconds / (24 * 3600));
                int h = (int) (seconds % (24 * 3600) / 3600);
                int m = (int) (seconds % 3600 / 60);
                int s = (int) (seconds % 60);
                callBack.onProcess(day, h, m, s);
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        mTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
