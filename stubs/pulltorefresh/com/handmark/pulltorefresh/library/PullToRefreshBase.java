/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written for this app
 * from its callers; only the members the app calls or overrides.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout holding a refreshable view (made by the subclass) in a wrapper, with a
 * loading row hidden above it and one below it. Pulling the view down at its start (and, in mode
 * BOTH, up at its end) past the row's height and letting go calls the OnRefreshListener2;
 * onRefreshComplete hides the row again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Only pulling down from the start refreshes. */
        PULL_FROM_START,
        /** Pulling down from the start refreshes, pulling up from the end loads more. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingRow mHeader;
    private final LoadingRow mFooter;
    private final int mRowHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private int mState = STATE_RESET;
    /** True while the current pull shows the header (pull down), false for the footer. */
    private boolean mPullingStart;
    private boolean mBeingDragged;
    private float mInitialY;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        mHeader = new LoadingRow(context, true);
        addViewInternal(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addViewInternal(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mFooter = new LoadingRow(context, false);
        addViewInternal(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));

        // The rows sit outside the padding box, so they are hidden until pulled into view.
        setPadding(0, -mRowHeight, 0, -mRowHeight);
    }

    /** Makes the view that is pulled (a ListView for PullToRefreshListView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The FrameLayout around the refreshable view; its LayoutParams are LinearLayout's. */
    public FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            if (mState != STATE_REFRESHING) {
                smoothScrollTo(0);
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends refreshing or loading: the row shows its idle text and slides out. */
    public final void onRefreshComplete() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_RESET;
            mHeader.reset();
            mFooter.reset();
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_REFRESHING) {
                    break;
                }
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && isReadyForPullStart()) {
                        mPullingStart = true;
                        mBeingDragged = true;
                    } else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
                        mPullingStart = false;
                        mBeingDragged = true;
                    }
                    if (mBeingDragged) {
                        mInitialY = event.getY();
                    }
                }
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - mInitialY) / FRICTION;
                int scroll = mPullingStart ? (int) -Math.max(dy, 0) : (int) -Math.min(dy, 0);
                scrollTo(0, scroll);
                boolean past = Math.abs(scroll) >= mRowHeight;
                mState = past ? STATE_RELEASE : STATE_PULLING;
                (mPullingStart ? mHeader : mFooter).setReleaseToRefresh(past);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                if (mState == STATE_RELEASE && mOnRefreshListener != null) {
                    mState = STATE_REFRESHING;
                    (mPullingStart ? mHeader : mFooter).setRefreshing();
                    smoothScrollTo(mPullingStart ? -mRowHeight : mRowHeight);
                    if (mPullingStart) {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    mState = STATE_RESET;
                    mHeader.reset();
                    mFooter.reset();
                    smoothScrollTo(0);
                }
                return true;
        }
        return true;
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /** The row above (or below) the refreshable view: a spinner and a line of text. */
    private static class LoadingRow extends LinearLayout {
        private final boolean mStart;
        private final TextView mText;
        private final ProgressBar mProgress;

        LoadingRow(Context context, boolean start) {
            super(context);
            mStart = start;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 2;
            addView(mProgress, lp);
            mText = new TextView(context);
            mText.setTextColor(0xff888888);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(mText);
            reset();
        }

        void reset() {
            mProgress.setVisibility(GONE);
            mText.setText(mStart ? "下拉刷新" : "上拉加载更多");
        }

        void setReleaseToRefresh(boolean release) {
            if (release) {
                mText.setText(mStart ? "松开刷新" : "松开加载");
            } else {
                reset();
            }
        }

        void setRefreshing() {
            mProgress.setVisibility(VISIBLE);
            mText.setText(mStart ? "正在刷新..." : "正在加载...");
        }
    }
}
