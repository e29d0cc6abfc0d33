package com.valvivio.video.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.valvivio.video.view.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择，停止时对齐到最近的一项。中间一项为当前项。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private NumericWheelAdapter mViewAdapter;
    private boolean mIsCyclic;
    private int mCurrentItem;
    /**
     * 当前项相对中间位置的偏移，像素
     */
    private float mOffset;
    private float mLastY;
    private boolean mIsScrolling;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mScrollAnimator;
    private Drawable mForeground;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mViewAdapter = adapter;
        setCurrentItem(mCurrentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mIsCyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /**
     * 中间选中区域的背景
     */
    public void setWheelForeground(int resId) {
        mForeground = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            mCurrentItem = 0;
        } else if (mIsCyclic) {
            mCurrentItem = ((index % count) + count) % count;
        } else {
            mCurrentItem = Math.max(0, Math.min(count - 1, index));
        }
        mOffset = 0;
        invalidate();
    }

    /**
     * 选项变少后（如换月份天数变化），当前项不超过 maxIndex
     */
    public void notifyDataChanged(int maxIndex) {
        if (mCurrentItem > maxIndex) {
            setCurrentItem(maxIndex);
        } else {
            setCurrentItem(mCurrentItem);
        }
    }

    private float getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            return (fm.descent - fm.ascent) * 2;
        }
        return height / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int itemHeight = (int) Math.ceil((fm.descent - fm.ascent) * 2);
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (mForeground != null) {
            mForeground.setBounds(0, (int) (centerY - itemHeight / 2), getWidth(), (int) (centerY + itemHeight / 2));
            mForeground.draw(canvas);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + mOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            mTextPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (half + 1))));
            canvas.drawText(mViewAdapter.getItemText(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    /**
     * 偏移超过半项时移动当前项
     */
    private void applyOffset() {
        float itemHeight = getItemHeight();
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            mOffset = 0;
            return;
        }
        int steps = Math.round(mOffset / itemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            if (!mIsCyclic) {
                int clamped = Math.max(0, Math.min(count - 1, target));
                steps = mCurrentItem - clamped;
                target = clamped;
            }
            mCurrentItem = ((target % count) + count) % count;
            mOffset -= steps * itemHeight;
        }
        if (!mIsCyclic) {
            // 两端不能再拖出
            float maxOffset = mCurrentItem * itemHeight;
            float minOffset = -(count - 1 - mCurrentItem) * itemHeight;
            mOffset = Math.max(minOffset, Math.min(maxOffset, mOffset));
        }
    }

    private void notifyScrollingStarted() {
        if (!mIsScrolling) {
            mIsScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void notifyScrollingFinished() {
        if (mIsScrolling) {
            mIsScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollAnimator != null) {
                    mScrollAnimator.cancel();
                }
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                notifyScrollingStarted();
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                applyOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                notifyScrollingStarted();
                scrollTo(mOffset + velocity * 0.25f);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 滚动到偏移 targetOffset 附近最近的一项
     */
    private void scrollTo(float targetOffset) {
        float itemHeight = getItemHeight();
        float snapped = Math.round(targetOffset / itemHeight) * itemHeight;
        final float[] last = {mOffset};
        mScrollAnimator = ValueAnimator.ofFloat(mOffset, snapped);
        mScrollAnimator.setDuration(Math.min(800, 200 + (long) Math.abs(snapped - mOffset) / 2));
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mOffset += value - last[0];
                last[0] = value;
                applyOffset();
                invalidate();
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScrollAnimator = null;
                mOffset = 0;
                invalidate();
                notifyScrollingFinished();
            }
        });
        mScrollAnimator.start();
    }
}
