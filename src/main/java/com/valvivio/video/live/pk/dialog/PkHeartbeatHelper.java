/*
 * A process-wide singleton that, once started, sends a heartbeat GET at a fixed interval, carrying
 * the current isPk flag. initPKPing() starts or restarts an Rx interval with period
 * mHeartbeatTimeDelay, and each tick issues one request. closePkHeartbeat() cancels requests
 * tagged with this instance and stops the timer. The flag is read on every request, but a new
 * delay takes effect only on the next initPKPing().
 */
package com.valvivio.video.live.pk.dialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiConstant;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkHeartbeatHelper {

    /**
     * volatile so that other threads see the fully built instance once it is assigned.
     */
    private static volatile PkHeartbeatHelper mInstance;
    private Disposable mDisposable;
    /**
     * Interval in seconds. It defaults to 5 and is reset to 5 in initPKPing when negative.
     */
    private long mHeartbeatTimeDelay = 5;
    private boolean isPk;

    private PkHeartbeatHelper() {

    }

    /**
     * Every call takes the class lock, so the instance is created only once even when several
     * threads call this concurrently.
     */
    public static PkHeartbeatHelper get() {
        synchronized (PkHeartbeatHelper.class) {
            if (mInstance == null) {
                synchronized (PkHeartbeatHelper.class) {
                    if (mInstance == null) {
                        mInstance = new PkHeartbeatHelper();
                    }
                }
            }
            return mInstance;
        }
    }

    public void initPKPing() {
        if (mHeartbeatTimeDelay < 0) {
            mHeartbeatTimeDelay = 5;
        }

        // Disposing the previous timer first keeps repeated calls from running two heartbeats at
        // once.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // The two-argument interval uses the delay as both the initial wait and the period. With
        // 5, the first ping goes out 5 seconds after start and then every 5 seconds.
        Observable.interval(mHeartbeatTimeDelay, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                requestPing();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestPing() {
        // Tagging with this instance lets closePkHeartbeat cancel pending pings. retryCount(0)
        // means a failed ping is not retried, and the next tick simply sends another. The response
        // body is ignored.
        OkGo.<String>get(ApiConstant.getGetPkHeartbeat())
                .tag(this)
                .retryCount(0)
                .params("isPk", isPk)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }

    public void setPk(boolean pk) {
        isPk = pk;
    }

    public void setHeartbeatTimeDelay(long heartbeatTimeDelay) {
        this.mHeartbeatTimeDelay = heartbeatTimeDelay;
    }

    /**
     * Exceptions from cancellation or disposal are caught and printed, so shutting down never
     * throws to the caller.
     */
    public void closePkHeartbeat() {
        try {
            OkGo.getInstance().cancelTag(this);
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
