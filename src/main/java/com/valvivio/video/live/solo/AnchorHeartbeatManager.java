/*
 * Sends a solo anchor heartbeat request through ApiHelper on a fixed RxJava interval, from one
 * lazily created instance per process. startAnchorHeartBeat starts the timer and
 * stopAnchorHeartBeat disposes it. The flag and the Disposable together stop a second start from
 * adding another timer. An error response with code 60013 stops the heartbeat from inside its own
 * callback and posts an EventBusMessage built with 22 on the default EventBus.
 */
package com.valvivio.video.live.solo;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AnchorHeartbeatManager {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AnchorHeartbeatManager sInstance;
    private Disposable mDisposable;
    private boolean mIsStartAnchorHeartbeat;

    public static AnchorHeartbeatManager getInstance() {
        if (sInstance == null) {
            synchronized (AnchorHeartbeatManager.class) {
                if (sInstance == null) {
                    sInstance = new AnchorHeartbeatManager();
                }
            }
        }
        return sInstance;
    }

    private AnchorHeartbeatManager() {
    }

    public boolean isStartAnchorHeartbeat() {
        return mIsStartAnchorHeartbeat;
    }

    /**
     * Clears the flag even when no timer exists, and nulls the Disposable after disposing it, so a
     * later start can build a fresh timer.
     */
    public void stopAnchorHeartBeat() {
        mIsStartAnchorHeartbeat = false;
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public void startAnchorHeartBeat(int intervalSeconds) {
        // Either guard alone blocks a restart: a running flag, or a Disposable left over from an
        // earlier start.
        if (mIsStartAnchorHeartbeat) {
            return;
        }
        if (mDisposable != null) {
            return;
        }
        mIsStartAnchorHeartbeat = true;
        // An initial delay of 0 sends the first heartbeat at once, then one every intervalSeconds;
        // for example 10 gives requests at 0 s, 10 s, 20 s and so on.
        mDisposable = Observable.interval(0, intervalSeconds, TimeUnit.SECONDS).subscribe(aLong ->
                ApiHelper.soloAnchorHeartbeat(AnchorHeartbeatManager.this, new LotusCallback<String>() {
                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        if (60013 == code) {
                            AnchorHeartbeatManager.this.stopAnchorHeartBeat();
                            EventBus.getDefault().post(new EventBusMessage(22));
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                }));
    }
}
