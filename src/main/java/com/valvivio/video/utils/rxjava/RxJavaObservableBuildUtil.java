/*
 * Wraps RxJava interval and timer sources so that each builder subscribes the given observer at
 * once, with its callbacks delivered on the Android main thread. The overloads without an initial
 * delay pass zero to the fuller ones. Every public builder goes through one private helper that
 * applies the schedulers and subscribes, so a caller can only cancel through the Disposable handed
 * to Observer.onSubscribe.
 */
package com.valvivio.video.utils.rxjava;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注释:RxJava构建Observable的工具类
 */

public class RxJavaObservableBuildUtil {

    //根据间隔的时间去执行任务，无限执行，除非界面销毁
    public static void buildIntervalTask(long initialDelay, long period, TimeUnit unit, Observer<? super Long> observer) {
        // An interval never completes by itself, so the observer has to dispose it to stop the
        // ticks.
        Observable observable = Observable.interval(initialDelay, period, unit);
        threadSchedulerSubIOThreadObOnMainThread(observable, observer);
    }

    //根据间隔的时间去执行任务，无限执行，除非界面销毁（从subscribe开始就进行，不延迟）
    public static void buildIntervalTask(long period, TimeUnit unit, Observer<? super Long> observer) {
        buildIntervalTask(0, period, unit, observer);
    }

    //间隔任务有限个数，还可以作为倒计时操作
    public static void buildIntervalTaskWithCount(long count, long initialDelay, long period, TimeUnit unit, Observer<? super Long> observer) {
        // take(count + 1) lets ticks 0..count through and the map turns them into a countdown:
        // with count = 3 the observer gets 3, 2, 1, 0 and then onComplete.
        Observable observable = Observable.interval(initialDelay, period, unit).take(count + 1).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) {
                return count - aLong;
            }
        });
        threadSchedulerSubIOThreadObOnMainThread(observable, observer);
    }

    //间隔任务有限个数，还可以作为倒计时操作（从subscribe开始就进行，不延迟）
    public static void buildIntervalTaskWithCount(long count, long period, TimeUnit unit, Observer<? super Long> observer) {
        buildIntervalTaskWithCount(count, 0, period, unit, observer);
    }

    /**
     * subscribeOn(io) only moves the subscription work; observeOn makes every onNext, onError and
     * onComplete run on the main looper.
     */
    private static <T> void threadSchedulerSubIOThreadObOnMainThread(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(observer);
    }


    // 延迟任务
    public static void buildDelayTask(long delay, TimeUnit unit, Observer<? super Long> observer) {

        // timer emits a single 0L after the delay and then completes.
        Observable<Long> observable = Observable.timer(delay, unit);
        threadSchedulerSubIOThreadObOnMainThread(observable, observer);
    }
}
