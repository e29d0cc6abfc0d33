package com.valvivio.video.view.gift.workers;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvivio.video.view.gift.AnimationFetcher;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.util.concurrent.CountDownLatch;

/**
 * 播放一种礼物大动画。创建时把 getLayout 的布局填充出来交给 onPreparing 找控件；
 * 每次播放由 AnimationFetcher 在后台线程调用 workOnBackground，播完后 countDown 传入的 latch。
 */
public abstract class Worker {

    /**
     * 动画所在的容器
     */
    protected ViewGroup host;
    protected Action mAction;
    protected AnimationFetcher mAnimationFetcher;
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final ViewGroup mContainer;
    private Animator mAnimator;
    private CountDownLatch mLatch;

    public Worker(ViewGroup parent) {
        host = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        mContainer = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (mContainer != null) {
            onPreparing(mContainer);
        }
    }

    /**
     * 是否由此 Worker 播放该种动画
     */
    protected abstract boolean isMine(AnimType type);

    protected abstract int getLayout();

    /**
     * 在填充出的布局中找控件
     */
    protected abstract void onPreparing(ViewGroup container);

    /**
     * 创建动画，返回 null 表示不播放
     */
    protected abstract Animator doAnimation(ViewGroup host, ViewGroup container, Action action);

    /**
     * 动画结束（含被取消）
     */
    protected void onAnimationEnd(ViewGroup host, ViewGroup container, Animator animator) {
    }

    public boolean canWork(Action action) {
        return action != null && isMine(action.getAnimType());
    }

    public void setAnimationFetcher(AnimationFetcher animationFetcher) {
        mAnimationFetcher = animationFetcher;
    }

    protected ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * 把动画布局加到容器中
     */
    protected void attachToHost(ViewGroup view) {
        if (view != null && view.getParent() == null) {
            host.addView(view);
        }
    }

    /**
     * 在后台线程调用，动画在主线程播放，结束后 countDown latch
     */
    public void workOnBackground(final Action action, CountDownLatch latch) {
        mLatch = latch;
        mAction = action;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Animator animator = null;
                try {
                    animator = doAnimation(host, mContainer, action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (animator == null) {
                    if (mContainer != null && mContainer.getParent() == host) {
                        host.removeView(mContainer);
                    }
                    finishWork();
                    return;
                }
                mAnimator = animator;
                animator.addListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimator = null;
                        Worker.this.onAnimationEnd(host, mContainer, animation);
                        finishWork();
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 本次播放结束，让 AnimationFetcher 取下一个
     */
    protected void finishWork() {
        CountDownLatch latch = mLatch;
        mLatch = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * 立即结束当前动画
     */
    public void cancelAnimation() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAnimator != null) {
                    // end 会回调 onAnimationEnd，从而 countDown
                    mAnimator.end();
                } else {
                    finishWork();
                }
            }
        });
    }

    /**
     * 请求结束当前动画
     */
    public void abortAnimation() {
        cancelAnimation();
    }

    public Action getAction() {
        return mAction;
    }
}
