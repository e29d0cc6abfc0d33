package com.valvivio.video.view.gift.workers;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.Action;

import java.util.concurrent.CountDownLatch;

/**
 * 逐帧动画的 Worker：后台线程中由 doFrameAnimation 读出各帧，主线程中放到 getFrameAniImg 上播放，
 * 播放 getAnimationTime 遍后结束。不使用 doAnimation。
 */
public abstract class WorkerFrame extends Worker {

    private AnimationDrawable mFrameDrawable;
    private volatile CountDownLatch mLatchForFrame;
    private volatile boolean mCancelled;

    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            endFrameAnimation();
        }
    };

    public WorkerFrame(ViewGroup parent) {
        super(parent);
    }

    /**
     * 读取各帧，在后台线程调用
     */
    protected abstract AnimationDrawable doFrameAnimation(ViewGroup host, ViewGroup container, Action action);

    /**
     * 一遍动画的时长，毫秒
     */
    protected abstract long getAnimationDuration();

    /**
     * 播放遍数
     */
    protected abstract int getAnimationTime();

    protected abstract ImageView getFrameAniImg();

    /**
     * 开始播放前设置界面，在主线程调用
     */
    protected void initUiAction(Action action) {
        mAction = action;
    }

    /**
     * 逐帧动画播放结束
     */
    protected void onFrameAnimationEnd(ViewGroup host, ViewGroup container) {
    }

    @Override
    public void workOnBackground(final Action action, CountDownLatch latch) {
        final CountDownLatch frameLatch = latch;
        mCancelled = false;
        AnimationDrawable drawable = null;
        try {
            drawable = doFrameAnimation(host, getContainer(), action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable == null || drawable.getNumberOfFrames() == 0) {
            frameLatch.countDown();
            return;
        }
        final AnimationDrawable frames = drawable;
        int times;
        try {
            times = Math.max(1, getAnimationTime());
        } catch (Exception e) {
            times = 1;
        }
        long loopDuration = 0;
        for (int i = 0; i < frames.getNumberOfFrames(); i++) {
            loopDuration += frames.getDuration(i);
        }
        final long total = loopDuration * times;
        mAction = action;
        mLatchForFrame = frameLatch;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    if (mLatchForFrame == frameLatch) {
                        endFrameAnimation();
                    }
                    return;
                }
                initUiAction(action);
                ImageView imageView = getFrameAniImg();
                if (imageView == null) {
                    endFrameAnimation();
                    return;
                }
                mFrameDrawable = frames;
                frames.setOneShot(false);
                imageView.setImageDrawable(frames);
                frames.start();
                mMainHandler.postDelayed(mEndRunnable, total);
            }
        });
    }


    private void endFrameAnimation() {
        mMainHandler.removeCallbacks(mEndRunnable);
        if (mFrameDrawable != null) {
            mFrameDrawable.stop();
            ImageView imageView = getFrameAniImg();
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            mFrameDrawable = null;
        }
        onFrameAnimationEnd(host, getContainer());
        CountDownLatch latch = mLatchForFrame;
        mLatchForFrame = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void cancelAnimation() {
        mCancelled = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFrameDrawable != null || mLatchForFrame != null) {
                    endFrameAnimation();
                }
            }
        });
    }
}
