/*
 * Runs the anchor's side of a timed bench-grab round inside a full-width dialog. startCountDown
 * fetches the server time, and countDown then shows the ready view ticking down to startTime. When
 * that finishes, it swaps in the start view, and countDown30s ticks the round length (endTime
 * minus startTime) into the text at the top. systemTimeHalfway skips the ready phase and goes
 * straight to countDown30s. Both countdowns share the group layout and keep their subscriptions in
 * the two Disposable fields, which cleanAndFinish disposes before it releases both child views.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.view.grab_bench.GrabBenchAnchorReadyView;
import com.valvivio.video.activity_new.view.grab_bench.GrabBenchAnchorStartView;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.serverparam.GrabBenchList;
import com.valvivio.video.net.ApiHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GrabBenchAnchorDialog extends Dialog {

    private TextView startDownTimeText;

    private RelativeLayout groupLayout;

    /**
     * Handles for the round-length and pre-start countdowns, kept so cleanAndFinish can stop a
     * timer that is still running when the dialog is torn down.
     */
    private Disposable disposable30;
    private Disposable disposable5;

    private GrabBenchAnchorReadyView grabBenchAnchorReadyView;
    private GrabBenchAnchorStartView grabBenchAnchorStartView;

    /**
     * Round bounds passed in at construction, plus the latest server clock; all three are compared
     * in the same unit and divided by 1000 to get whole seconds for the timers.
     */
    private long startTime, endTime, currentTime;

    private void initView() {
        groupLayout = findViewById(R.id.group_view);
        startDownTimeText = findViewById(R.id.start_down_time);
        ImageView imageView = findViewById(R.id.close);
        imageView.setOnClickListener(v -> dismiss());
        grabBenchAnchorReadyView = new GrabBenchAnchorReadyView(getContext());
        grabBenchAnchorStartView = new GrabBenchAnchorStartView(getContext());
    }

    public GrabBenchAnchorDialog(@NonNull Context context, long startTime, long endTime) {
        super(context, R.style.OutSide_Translucent_NoTitle_Dialog);
        setContentView(R.layout.grab_bench_dialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.startTime = startTime;
        this.endTime = endTime;
        initView();
    }

    /**
     * Uses the server clock rather than the device clock, and passes the remaining gap to
     * startTime straight to countDown30s with no ready phase.
     */
    public void systemTimeHalfway() {
        ApiHelper.systemTime(this, new LotusCallback<SystemTime>() {
            @Override
            public void onSuccess(Response<SystemTime> response) {
                if (response != null && response.body() != null) {
                    currentTime = response.body().getSystemTime();
                    // Milliseconds left until the start: startTime 10000 and server time 4500 give
                    // 5500, which is 5 seconds after integer division. A start that has already
                    // passed is clamped to 1000, so the timer still shows 1 and then 0.
                    long anEnd = startTime - currentTime;
                    if (anEnd <= 0) {
                        anEnd = 1000;
                    }
                    countDown30s(anEnd / 1000);
                }
            }
        });
    }

    private void systemTime() {
        ApiHelper.systemTime(this, new LotusCallback<SystemTime>() {
            @Override
            public void onSuccess(Response<SystemTime> response) {
                if (response != null && response.body() != null) {
                    currentTime = response.body().getSystemTime();
                    long anEnd = startTime - currentTime;
                    if (anEnd <= 0) {
                        anEnd = 1000;
                    }
                    countDown(anEnd / 1000);
                }

            }
        });
    }

    /**
     * Replaces whatever the group shows with the start view and fills it; the view is rebuilt here
     * because cleanAndFinish sets it to null.
     */
    public void setResult(List<GrabBenchList> list) {
        groupLayout.removeAllViews();
        if (grabBenchAnchorStartView == null) {
            grabBenchAnchorStartView = new GrabBenchAnchorStartView(getContext());
        }
        groupLayout.addView(grabBenchAnchorStartView);
        grabBenchAnchorStartView.setInfo(list);
    }

    public void startCountDown() {
        systemTime();
    }

    /**
     * Ticks once a second, starting immediately; take(end + 1) together with end minus the tick
     * yields end, end-1 … 0, so end 3 shows 3s, 2s, 1s, 0s.
     */
    private void countDown30s(long end) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(end + 1)
                .map(aLong -> end - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable30 = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        startDownTimeText.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pre-start countdown that keeps the ready view up for the whole count, then hands over to the
     * round timer in onComplete.
     */
    private void countDown(long end) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(end + 1)
                .map(aLong -> end - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable5 = d;
                        // Clears the group first so the ready view is its only child; this runs on
                        // subscription, before the first tick arrives.
                        groupLayout.removeAllViews();
                        groupLayout.addView(grabBenchAnchorReadyView);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (grabBenchAnchorReadyView != null) {
                            grabBenchAnchorReadyView.setTime(String.valueOf(aLong));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Swaps the ready view for the start view, then starts the round timer
                        // from the round length: startTime 60000 and endTime 90000 give 30
                        // seconds.
                        groupLayout.removeView(grabBenchAnchorReadyView);
                        groupLayout.addView(grabBenchAnchorStartView);
                        countDown30s((endTime - startTime) / 1000);
                    }
                });
    }

    /**
     * Stops both timers before releasing the views; after this, setResult recreates the start
     * view, but setInfo does nothing until it does.
     */
    public void cleanAndFinish() {
        if (disposable30 != null && !disposable30.isDisposed()) {
            disposable30.dispose();
        }
        if (disposable5 != null && !disposable5.isDisposed()) {
            disposable5.dispose();
        }
        grabBenchAnchorStartView.cleanAndFinish();
        grabBenchAnchorStartView = null;
        grabBenchAnchorReadyView = null;
    }

    /**
     * Updates the existing start view in place without reattaching it, unlike setResult.
     */
    public void setInfo(List<GrabBenchList> grabBenchLists) {
        if (grabBenchAnchorStartView != null) {
            grabBenchAnchorStartView.setInfo(grabBenchLists);
        }
    }
}
