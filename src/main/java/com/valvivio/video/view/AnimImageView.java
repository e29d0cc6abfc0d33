/*
 * Plays a given array of image resources as frames on a fixed interval and hides its parent when
 * playback ends. startAnim creates a handler whose self-reposting runnable sends one message per
 * tick; the handler shows the current frame, moves order forward and calls stopAnim at the end
 * condition. stopAnim removes the runnable, hides the parent view and notifies the optional
 * listener, and detaching from the window clears anything still pending.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.SoftReference;

/**
 * 描述：播放指定图片数组的动画的图片，图片播放结束自动隐藏
 */
public class AnimImageView extends AppCompatImageView {

    /**
     * Milliseconds between frames; setIntervalTime and setImages return this so calls can be
     * chained.
     */
    private long intervalTime = 40;
    private int order = 0;
    private int[] imgs = new int[]{};
    private onAnimOverListener overListener;
    private AnimHandler animHandler;

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimImageView setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public AnimImageView setImages(int[] imgs) {
        this.imgs = imgs;
        return this;
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable queues its next run before sending the frame message, so ticks keep
            // coming every intervalTime until the runnable is removed.
            animHandler.postDelayed(animRunnable, intervalTime);
            animHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Playback restarts at frame 0 and the first tick is posted to run as soon as possible.
     */
    public void startAnim() {
        order = 0;
        animHandler = new AnimHandler(this);
        animHandler.post(animRunnable);
    }

    public void setOverListener(onAnimOverListener overListener) {
        this.overListener = overListener;
    }

    public void stopAnim() {
        // The parent view is hidden, not this view, so the parent must be a View.
        animHandler.removeCallbacks(animRunnable);
        ((View) getParent()).setVisibility(View.GONE);
        if (overListener != null) {
            overListener.onAnimOver();
        }
    }

    public interface onAnimOverListener {
        void onAnimOver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animHandler is still null if startAnim was never called.
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }
    }

    private static class AnimHandler extends Handler {
        private SoftReference<AnimImageView> softReference;

        public AnimHandler(AnimImageView view) {
            softReference = new SoftReference<AnimImageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimImageView imageView = softReference.get();
            if (imageView == null) {
                return;
            }
            // Playback ends when order reaches imgs.length - 5, or the array end for shorter arrays.
            // With 20 frames, frames 0 to 14 are shown; then it resets to frame 0 and stops.
            if (imageView.order == imageView.imgs.length - 5
                    || imageView.order >= imageView.imgs.length) {
                imageView.order = 0;
                imageView.stopAnim();
            }
            // The end check runs before this line, so the frame shown on the stopping tick is
            // frame 0.
            imageView.setImageResource(imageView.imgs[imageView.order]);
            // A single-frame array shows its one frame and removes the ticks without calling
            // stopAnim, so the parent stays visible.
            if (imageView.imgs.length <= 1) {
                imageView.animHandler.removeCallbacks(imageView.animRunnable);
            }

            imageView.order++;
        }
    }
}
