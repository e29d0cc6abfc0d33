/*
 * A LinearLayout holding a middle frame and two placeholder images, each sized to the layout's
 * full height, that rests at a scroll offset of one height. Touch events handed to onTouch drag
 * the content vertically. On release the offset snaps back to one height, and onPrevious or onNext
 * is posted to the listener if the drag passed 10% of the height or was a fast, long-enough
 * vertical fling. allowFlip, lockFlip, checkAudio and the host activity's game state decide
 * whether a gesture is handled at all. reset and onSizeChanged restore the resting offset.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ccvideo.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.utils.Logger;

/**
 * Function: 上下滑动等功能处理
 */

public class VerticalFlipViewWrapper extends LinearLayout {
    public static final String TAG = "VerticalFlipViewWrapper";
    private FrameLayout mFlMid;
    private ImageView mIvNext;
    private ImageView mIvPrevious;
    /**
     * Height from the latest measure spec. It is both the resting scroll offset and the unit for
     * the 0.9/1.1 release thresholds, and it is 0 until the first measure.
     */
    private int mHeight;
    /**
     * Obtained on the first tracked event of a gesture and recycled at the end of the ACTION_UP
     * handling.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Only polled in onTouch: while it reports an unfinished scroll, touches are consumed without
     * moving the view.
     */
    private Scroller mScroller;
    /**
     * Device-scaled cap passed to computeCurrentVelocity, so measured speeds never exceed it.
     */
    private int mMaximumFlingVelocity;
    /**
     * Pixels per second, because velocity is computed over 1000 ms; it is not scaled by screen
     * density.
     */
    public static final int MINIMUM_FLING_VELOCITY = 160;
    private int mMinimumFlingVelocity;
    /**
     * Last pointer position, overwritten on every move so each ACTION_MOVE scrolls only by the
     * step since the previous event.
     */
    private float startX;
    private float startY;
    /**
     * When false, onTouch ignores gestures and onMeasure pins the scroll to 0.
     */
    private boolean mIsAllowFlip = true;
    /**
     * Blocks gestures without touching visibility or scroll position, unlike mIsAllowFlip.
     */
    private boolean mIsLockFlip = false;
    /**
     * Pixels the finger must have moved since ACTION_DOWN for a release to count as a
     * fling.
     */
    public static final int MINIMUM_FLING_DISTANCE = 160;
    /**
     * Pointer Y at ACTION_DOWN, kept for the whole gesture so the fling distance is measured from
     * the start rather than from the last move.
     */
    private float downY;
    /**
     * Set only by checkAudio and never cleared here; once true, every gesture is consumed and
     * ignored.
     */
    private boolean isAudio;
    /**
     * Counts measure passes that applied the resting offset; capped at 2 and reset when flipping
     * is disallowed.
     */
    private int index = 0;
    private Context context;

    public VerticalFlipViewWrapper(Context context) {
        this(context, null);
    }

    public VerticalFlipViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mScroller = new Scroller(getContext());
        // Only the maximum comes from ViewConfiguration; the minimum is the fixed constant below.
        mMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = MINIMUM_FLING_VELOCITY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain fl_mid, iv_next and iv_previous, since onFinishInflate
        // and onMeasure dereference all three.
        mFlMid = (FrameLayout) findViewById(R.id.fl_mid);
        mIvNext = (ImageView) findViewById(R.id.iv_next);
        mIvPrevious = (ImageView) findViewById(R.id.iv_previous);
        // Both placeholders get the same drawable; callers can swap them through the getters.
        mIvNext.setImageResource(R.drawable.ic_living_pk_bg);
        mIvPrevious.setImageResource(R.drawable.ic_living_pk_bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size from the spec rather than the measured height, so the children match
        // whatever height the parent offers; they are measured at it below, from the first pass on.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Heights are written into the children's layout params before super.onMeasure, so the
        // LinearLayout measures each child at the full offered height.
        ViewGroup.LayoutParams layoutParams = mFlMid.getLayoutParams();
        layoutParams.height = mHeight;
        mFlMid.setLayoutParams(layoutParams);

        layoutParams = mIvNext.getLayoutParams();
        layoutParams.height = mHeight;
        mIvNext.setLayoutParams(layoutParams);

        layoutParams = mIvPrevious.getLayoutParams();
        layoutParams.height = mHeight;
        mIvPrevious.setLayoutParams(layoutParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the first two measure passes with flipping allowed jump to the resting offset of
        // one height. After that, scroll position is left to the touch code and reset(). With
        // flipping disallowed, the scroll is pinned to 0 on every pass and the count starts over.
        if (mIsAllowFlip) {
            if (index < 2) {
                index++;
                setScrollY(mHeight);
            }
        } else {
            index = 0;
            setScrollY(0);
        }
    }

    /**
     * Returns true to consume the event. Checks run in order: lock, allow, running scroller, audio
     * mode, then a visible game in PlayerActivity, and the last three consume the event without
     * moving anything.
     */
    public boolean onTouch(MotionEvent event) {
        if (mIsLockFlip) {
            return false;
        }
        if (!mIsAllowFlip) {
            return false;
        }
        if (mScroller.computeScrollOffset()) {
            return true;
        }
        if (isAudio) {
            return true;
        }
        if (context instanceof PlayerActivity) {
            if (((PlayerActivity) context).getGameVisible()) {
                return true;
            }
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event, DOWN included, feeds the tracker so the velocity at UP covers the whole
        // gesture.
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "ACTION_DOWN");
                startX = event.getX();
                startY = event.getY();
                downY = startY;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "ACTION_MOVE");
                float distanceX = event.getX() - startX;
                float distanceY = event.getY() - startY;
                // Only mainly vertical steps scroll. Moving the finger down 30 px calls
                // scrollBy(0, -30), lowering scrollY and revealing content above. Horizontal steps
                // just update the reference point.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    scrollBy(0, -(int) distanceY);
                    startY = event.getY();
                    startX = event.getX();
                    return true;
                } else {
                    startY = event.getY();
                    startX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // With mHeight 1000: release at scrollY 850 (below 900) means onPrevious, 1150
                // (above 1100) means onNext, and 950 goes to the fling check.
                if (getScrollY() < 0.9 * mHeight) {
                    setScrollY(mHeight);
                    Logger.d(TAG, "onPrevious()");
                    if (mOnFlipListener != null) {
                        // The callback is posted, so it runs on a later pass of the UI thread's
                        // message loop, after the snap back to mHeight has been applied.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mOnFlipListener.onPrevious();
                            }
                        });
                        return true;
                    }
                } else if (getScrollY() > 1.1 * mHeight) {
                    setScrollY(mHeight);
                    Logger.d(TAG, "onNext()");
                    if (mOnFlipListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mOnFlipListener.onNext();
                            }
                        });
                        return true;
                    }
                } else {
                    // The snap happens before the fling test, so the view rests at one height
                    // whether or not a flip follows.
                    setScrollY(mHeight);
                    // 计算当前速度
                    VelocityTracker tracker = mVelocityTracker;
                    int pointerId = event.getPointerId(0);
                    tracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    float velocityY = tracker.getYVelocity(pointerId);
                    float velocityX = tracker.getXVelocity(pointerId);
                    // A short drag still flips if it is fast, mostly vertical, and moved more than
                    // MINIMUM_FLING_DISTANCE since ACTION_DOWN.
                    if (Math.abs(velocityY) > mMinimumFlingVelocity && Math.abs(velocityX) < Math.abs(velocityY) && Math.abs(event.getY() - downY) > MINIMUM_FLING_DISTANCE) {
                        Logger.d(TAG, "velocityY=" + velocityY);
                        // Positive Y velocity means the finger moved down, the same direction as
                        // dragging toward onPrevious above.
                        if (velocityY > 0) {
                            Logger.d(TAG, "on Flip onPrevious()");
                            if (mOnFlipListener != null) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnFlipListener.onPrevious();
                                    }
                                });
                                return true;
                            }
                        } else {
                            Logger.d(TAG, "on Flip onNext()");
                            if (mOnFlipListener != null) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnFlipListener.onNext();
                                    }
                                });
                                return true;
                            }
                        }
                    }
                }
                // 释放VelocityTracker
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.e(TAG, "w = " + w + " h= " + h + " oldw=" + oldw + " oldh = " + oldh);
        // onSizeChanged runs after measure, so mHeight already holds the new height when reset
        // applies it.
        if (oldh != h && mIsAllowFlip) {
            //高度变化且允许上下滑动时，重置滚动位置
            reset();
        }
    }

    public ImageView getNextImageView() {
        return mIvNext;
    }

    public ImageView getPreviousImageView() {
        return mIvPrevious;
    }

    /**
     * Besides hiding the placeholders, disallowing makes the next onMeasure pin the scroll to 0
     * and restart the index count.
     */
    public void allowFlip(boolean value) {
        mIsAllowFlip = value;
        if (value) {
            mIvNext.setVisibility(View.VISIBLE);
            mIvPrevious.setVisibility(View.VISIBLE);
        } else {
            mIvNext.setVisibility(View.GONE);
            mIvPrevious.setVisibility(View.GONE);
        }
    }

    public void lockFlip(boolean value) {
        mIsLockFlip = value;
    }

    /**
     * Both callbacks are delivered through post on the view's thread, never synchronously inside
     * onTouch.
     */
    public interface OnFlipListener {
        void onPrevious();

        void onNext();
    }


    private OnFlipListener mOnFlipListener;

    public OnFlipListener getOnFlipListener() {
        return mOnFlipListener;
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        mOnFlipListener = onFlipListener;
    }

    public void checkAudio() {
        this.isAudio = true;
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    @Override
    public void setScrollY(int value) {
        super.setScrollY(value);
    }

    //重置滚动位置
    public void reset() {
        Logger.e(TAG, "reset");
        // Uses mHeight from the last measure, so before any measure this scrolls to 0.
        setScrollY(mHeight);

    }
}
