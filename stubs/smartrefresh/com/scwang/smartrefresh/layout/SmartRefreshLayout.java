/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Hosts one content view (its child from the layout XML, or the first one added) with a header
 * above it and a footer below it. Pulling the content down past the header's height and letting
 * go refreshes; pulling it up past the footer's height, or scrolling to the end with auto
 * load-more on, loads more. finishRefresh/finishLoadMore close the header/footer again.
 * A child that is a RefreshHeader or RefreshFooter view is used as the header or footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContentView;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag = false;
    /** Whether load-more may start when the content is too short to scroll. */
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    /** Whether the content moves up with the footer (true) or the footer slides over it. */
    protected boolean mEnableFooterTranslationContent = true;

    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.0f;
    private int mReboundDuration = 300;
    private int mHeaderInsetStart = 0;
    private int[] mPrimaryColors;

    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    /** Offset of the content: positive while the header shows, negative while the footer shows. */
    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mDragStartSpinner;

    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                mHeaderInitialized = false;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mFooterInitialized = false;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)
                && (mRefreshHeader == null || child != mRefreshHeader.getView())
                && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
            mContentView = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(createDefaultHeader());
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(createDefaultFooter());
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish) {
            // The closing animation was cut off: close at once.
            moveSpinner(0, false);
            setState(RefreshState.None);
        }
        super.onDetachedFromWindow();
    }

    /** The header of a layout that was given none (null when there is no default creator). */
    protected RefreshHeader createDefaultHeader() {
        return sHeaderCreator == null ? null : sHeaderCreator.createRefreshHeader(getContext(), this);
    }

    /** The footer of a layout that was given none (null when there is no default creator). */
    protected RefreshFooter createDefaultFooter() {
        return sFooterCreator == null ? null : sFooterCreator.createRefreshFooter(getContext(), this);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) {
            return this;
        }
        if (mRefreshHeader != null && mRefreshHeader.getView() != header.getView()) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderInitialized = false;
        attachSpinnerView(header.getView());
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    private void setRefreshFooter(RefreshFooter footer) {
        if (footer == null) {
            return;
        }
        if (mRefreshFooter != null && mRefreshFooter.getView() != footer.getView()) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterInitialized = false;
        attachSpinnerView(footer.getView());
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
    }

    private void attachSpinnerView(View view) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, lp);
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int contentMeasuredHeight = 0;
        int contentMeasuredWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            if (isSpinnerView(child)) {
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                if (child == mContentView) {
                    contentMeasuredHeight = child.getMeasuredHeight();
                    contentMeasuredWidth = child.getMeasuredWidth();
                }
            }
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = Math.min(width > 0 ? width : Integer.MAX_VALUE, contentMeasuredWidth + getPaddingLeft() + getPaddingRight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = Math.min(height > 0 ? height : Integer.MAX_VALUE, contentMeasuredHeight + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
        updateSpinnerSizes();
    }

    private boolean isSpinnerView(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    private void updateSpinnerSizes() {
        if (mRefreshHeader != null) {
            int h = mRefreshHeader.getView().getMeasuredHeight();
            mHeaderHeight = h > 0 ? h : DensityUtil.dp2px(60);
            if (!mHeaderInitialized) {
                mHeaderInitialized = true;
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
        }
        if (mRefreshFooter != null) {
            int h = mRefreshFooter.getView().getMeasuredHeight();
            mFooterHeight = h > 0 ? h : DensityUtil.dp2px(60);
            if (!mFooterInitialized) {
                mFooterInitialized = true;
                mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isSpinnerView(child)) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        layoutSpinnerViews();
    }

    /** Places header, footer and content for the current spinner offset. */
    protected void layoutSpinnerViews() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setVisibility(mEnableRefresh ? VISIBLE : INVISIBLE);
            int width = header.getMeasuredWidth();
            int headerTop = top + mHeaderInsetStart;
            if (mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Scale) {
                int shown = Math.max(mSpinner, 0);
                header.layout(left, headerTop, left + width, headerTop + shown);
            } else {
                header.layout(left, headerTop - mHeaderHeight + Math.max(mSpinner, 0), left + width,
                        headerTop + Math.max(mSpinner, 0));
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.setVisibility(mEnableLoadMore ? VISIBLE : INVISIBLE);
            int width = footer.getMeasuredWidth();
            int shown = Math.max(-mSpinner, 0);
            if (mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Scale) {
                footer.layout(left, bottom - shown, left + width, bottom);
            } else {
                footer.layout(left, bottom - shown, left + width, bottom - shown + mFooterHeight);
            }
        }
        if (mContentView != null) {
            // With footer translation off the footer slides in over the content, which stays put.
            boolean moveContent = mSpinner > 0 || mEnableFooterTranslationContent;
            mContentView.setTranslationY(moveContent ? mSpinner : 0);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                mDragStartSpinner = mSpinner;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
                    mDragging = true;
                    mLastY = ev.getY();
                    mDragStartSpinner = mSpinner;
                    mDownY = ev.getY();
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private boolean canStartDrag(float dy) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.Loading
                || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish) {
            return false;
        }
        View target = findScrollTarget();
        if (dy > 0) {
            return (mEnableRefresh || mEnableOverScrollDrag) && (target == null || !target.canScrollVertically(-1));
        }
        if (mEnableLoadMore && !mEnableLoadMoreWhenContentNotFull && !isContentFull(target)) {
            return mEnableOverScrollDrag;
        }
        if (target != null && target.canScrollVertically(1)) {
            return false;
        }
        return mEnableLoadMore || mEnableOverScrollDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
                        mDragging = true;
                        mDownY = ev.getY();
                        mDragStartSpinner = mSpinner;
                    } else {
                        return true;
                    }
                }
                mLastY = ev.getY();
                int spinner = mDragStartSpinner + (int) ((mLastY - mDownY) * mDragRate);
                int maxDown = (int) (mHeaderHeight * mHeaderMaxDragRate);
                int maxUp = (int) (mFooterHeight * mFooterMaxDragRate);
                if (!mEnableRefresh && !mEnableOverScrollDrag) maxDown = 0;
                if (!mEnableLoadMore && !mEnableOverScrollDrag) maxUp = 0;
                spinner = Math.max(-maxUp, Math.min(maxDown, spinner));
                moveSpinner(spinner, true);
                if (spinner > 0 && mEnableRefresh) {
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0 && mEnableLoadMore) {
                    setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh && mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            startRefreshing(true);
        } else if (mState == RefreshState.ReleaseToLoad && mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            startLoading();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    // ------------------------------------------------------------------ spinner

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mRefreshHeader != null && (spinner >= 0)) {
            mRefreshHeader.onMoving(dragging, mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight, spinner,
                    mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (mRefreshFooter != null && (spinner <= 0)) {
            mRefreshFooter.onMoving(dragging, mFooterHeight == 0 ? 0 : -spinner * 1f / mFooterHeight, -spinner,
                    mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        layoutSpinnerViews();
        invalidate();
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            if (onEnd != null) onEnd.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefreshing(final boolean notify) {
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        animateSpinner(mRefreshHeader != null ? mHeaderHeight : 0, null);
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        animateSpinner(mRefreshFooter != null ? -mFooterHeight : 0, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** With auto load-more on, loads more as soon as the content is scrolled to its end. */
    private void checkAutoLoadMore() {
        if (!mEnableLoadMore || !mEnableAutoLoadMore || mState != RefreshState.None || mDragging) {
            return;
        }
        View target = findScrollTarget();
        if (target == null || !target.isShown() || target.canScrollVertically(1)) {
            return;
        }
        if (!target.canScrollVertically(-1)) {
            // Nothing has been scrolled: only a scroll by the user starts an automatic load.
            return;
        }
        startLoading();
    }

    private static boolean isContentFull(View target) {
        return target != null && (target.canScrollVertically(-1) || target.canScrollVertically(1));
    }

    /** The view that scrolls the content: the content itself or the first scrolling view in it. */
    private View findScrollTarget() {
        return findScrollable(mContentView);
    }

    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /** Content offset per pixel of finger movement. */
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    /** Duration in ms of the header/footer opening and closing. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInsetStart = DensityUtil.dp2px(insetDp);
        layoutSpinnerViews();
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Giving a load-more listener turns load-more on unless the caller set it explicitly.
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            closeAfter(RefreshState.RefreshFinish, mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /** Ends loading after a delay of the given ms. */
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    closeAfter(RefreshState.LoadFinish,
                            mRefreshFooter != null ? mRefreshFooter.onFinish(SmartRefreshLayout.this, true) : 0);
                }
            }
        }, Math.max(delayed, 0));
        return this;
    }

    /** Shows the finished state for the delay the header or footer asked for, then closes it. */
    private void closeAfter(final RefreshState finishState, int delay) {
        setState(finishState);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        if (mState == finishState) {
                            setState(RefreshState.None);
                        }
                    }
                });
            }
        }, Math.max(delay, 0));
    }

    /** Opens the header and calls the refresh listener (once the layout is on screen). */
    @Override
    public boolean autoRefresh() {
        return autoRefresh(true);
    }

    /** Opens the header as a refresh does, without calling the refresh listener. */
    public boolean autoRefreshAnimationOnly() {
        return autoRefresh(false);
    }

    private boolean autoRefresh(final boolean notify) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // Posted: runs after attach, when the default header exists and the listeners are set.
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mEnableRefresh) {
                    startRefreshing(notify);
                }
            }
        });
        return true;
    }
}
