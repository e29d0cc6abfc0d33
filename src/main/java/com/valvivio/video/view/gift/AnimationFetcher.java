package com.valvivio.video.view.gift;

import android.view.ViewGroup;

import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.workers.CruiseShipWorker;
import com.valvivio.video.view.gift.workers.FrameWorker;
import com.valvivio.video.view.gift.workers.IslandWorker;
import com.valvivio.video.view.gift.workers.NewFrameWorker;
import com.valvivio.video.view.gift.workers.Worker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 在后台线程中逐个取出大动画动作，交给能播放它的 Worker，等它播完再取下一个。
 * cancelAnimation 后（关闭特效）取出的动作直接丢弃，直到 startAnimation。
 */
public class AnimationFetcher implements ActionFetcher {

    private static final String TAG = "AnimationFetcher";

    private final ActionQueue.AnimationQueue mQueue;
    private final List<Worker> mWorkers = new ArrayList<>();
    private volatile Worker mCurrentWorker;
    private volatile boolean mIsAnimationClosed;
    private volatile int mActionCount;
    private Thread mThread;

    /**
     * 需在主线程创建，各 Worker 在此填充布局
     */
    public AnimationFetcher(ViewGroup animContainer, ActionQueue.AnimationQueue queue) {
        mQueue = queue;
        mWorkers.add(new FrameWorker(animContainer));
        mWorkers.add(new NewFrameWorker(animContainer));
        mWorkers.add(new CruiseShipWorker(animContainer));
        mWorkers.add(new IslandWorker(animContainer));
        for (Worker worker : mWorkers) {
            worker.setAnimationFetcher(this);
        }
    }

    @Override
    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        Action action = mQueue.take();
                        if (mIsAnimationClosed) {
                            continue;
                        }
                        Worker worker = findWorker(action);
                        if (worker == null) {
                            continue;
                        }
                        CountDownLatch latch = new CountDownLatch(1);
                        mCurrentWorker = worker;
                        mActionCount = 0;
                        try {
                            worker.workOnBackground(action, latch);
                        } catch (Exception e) {
                            Logger.e(TAG, "礼物动画播放失败 " + e);
                            latch.countDown();
                        }
                        latch.await();
                        mCurrentWorker = null;
                    }
                } catch (InterruptedException e) {
                    // 结束
                }
            }
        }, "gift-animation-fetcher");
        mThread.setDaemon(true);
        mThread.start();
    }

    private Worker findWorker(Action action) {
        for (Worker worker : mWorkers) {
            if (worker.canWork(action)) {
                return worker;
            }
        }
        return null;
    }

    @Override
    public synchronized void cancel() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        Worker worker = mCurrentWorker;
        if (worker != null) {
            worker.cancelAnimation();
        }
    }

    /**
     * 结束当前动画，并丢弃之后的动画直到 startAnimation
     */
    public void cancelAnimation() {
        mIsAnimationClosed = true;
        Worker worker = mCurrentWorker;
        if (worker != null) {
            worker.cancelAnimation();
        }
    }

    /**
     * 重新开始播放动画
     */
    public void startAnimation() {
        mIsAnimationClosed = false;
    }

    /**
     * 当前动画播完这一遍后结束
     */
    public void abortAnimation() {
        Worker worker = mCurrentWorker;
        if (worker != null) {
            worker.abortAnimation();
        }
    }

    /**
     * 当前动画已播放的遍数
     */
    public void setActionCount(int count) {
        mActionCount = count;
    }

    public int getActionCount() {
        return mActionCount;
    }
}
