/*
 * Wraps Android's CountDownTimer so each instance runs at most one countdown, turning every tick's
 * remaining milliseconds into hours, minutes and seconds for a TimeListener. start cancels any
 * earlier run before it installs the new listener. The timer's own onFinish goes through cancel,
 * so a listener's onFinish fires once, whether the countdown ends by itself or is cancelled by
 * hand. The listener field is the shared state that makes that report one-shot.
 */
package com.valvivio.video.mvp.util;

import android.os.CountDownTimer;

public class CountDown {
    private CountDownTimer countDownTimer;
    public  TimeListener   listener;

    /**
     * Drops the current listener and fires its onFinish, so a manual cancel also reports finish
     * and a repeat call reports nothing.
     */
    public void cancel() {
        TimeListener finished = listener;
        // Cleared before the callback runs, so an onFinish that itself calls cancel finds no
        // listener and reports nothing twice.
        listener = null;
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (finished != null) {
            finished.onFinish();
        }

    }

    /**
     * Integer division splits the total, e.g. 3,725,000 ms gives 1 hour, then 125,000 ms left
     * gives 2 minutes, then 5,000 ms gives 5 seconds. Hours are not capped at 24. Negative input
     * truncates toward zero into negative parts, which are clamped to 0.
     */
    private TimeInfo millisToHMS(long millis) {
        long hour = (millis / (1000 * 60 * 60));
        long min = ((millis - hour * 1000 * 60 * 60) / (1000 * 60));
        long sec = ((millis - hour * 1000 * 60 * 60 - min * 1000 * 60) / 1000);
        if (hour < 0) {
            hour = 0;
        }
        if (min < 0) {
            min = 0;
        }
        if (sec < 0) {
            sec = 0;
        }
        return new TimeInfo(hour, min, sec);
    }


    /**
     * The three-argument constructor, the only one used here, leaves year at 0.
     */
    public class TimeInfo {
        public long hours;
        public long minutes;
        public long seconds;
        public long year;

        public TimeInfo(long year, long hours, long minutes, long seconds) {
            this.year = year;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public TimeInfo(long hours, long minutes, long seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }
    }

    /**
     * Cancels any running countdown first, which fires the previous listener's onFinish. countDownInterval
     * is the tick interval.
     */
    public void start(long millisInFuture, long countDownInterval, TimeListener listener) {
        cancel();
        this.listener = listener;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Here listener is start's parameter captured by the anonymous class, which
                // shadows the field.
                if (listener != null) {
                    TimeInfo ti = millisToHMS(millisUntilFinished);
                    listener.callback(ti.hours, ti.minutes, ti.seconds);
                }
            }

            @Override
            public void onFinish() {
                // Ending through the outer cancel clears the listener and reports finish exactly
                // once.
                CountDown.this.cancel();
            }
        };
        countDownTimer.start();
    }

    public interface TimeListener {
        void callback(long hours, long mins, long sec);

        void onFinish();
    }
}
