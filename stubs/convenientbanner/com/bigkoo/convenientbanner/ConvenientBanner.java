/*
 * Stand-in for ConvenientBanner v2.1 (com.bigkoo.convenientbanner), written for this app from its
 * callers; only the members the app calls or overrides.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages its items sideways with a RecyclerView (one item per page, snapped), shows
 * a row of indicator dots, loops when asked and can turn pages by itself every few seconds.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** With looping on, the pages are repeated this many times and paging starts in the middle. */
    private static final int LOOP_TIMES = 300;

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final LinearLayout mIndicatorContainer;
    private final BannerAdapter mAdapter = new BannerAdapter();

    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private OnPageChangeListener mOnPageChangeListener;
    private int[] mPageIndicatorIds;
    private final List<ImageView> mPointViews = new ArrayList<>();

    private boolean mCanLoop = true;
    private boolean mCanTurn;
    private boolean mTurning;
    private long mAutoTurningTime = 5000;
    private int mCurrentPage = -1;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mAdapter.getItemCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    next = 0;
                    mRecyclerView.scrollToPosition(next);
                } else {
                    mRecyclerView.smoothScrollToPosition(next);
                }
            }
            postDelayed(this, mAutoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
                updateCurrentPage();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentPage();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mIndicatorContainer, lp);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas != null ? datas : new ArrayList<T>();
        mCurrentPage = -1;
        mAdapter.notifyDataSetChanged();
        if (mPageIndicatorIds != null) {
            setPageIndicator(mPageIndicatorIds);
        }
        scrollToRealPosition(0);
        return this;
    }

    /** Repaints the pages and dots after the list given to setPages has changed. */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        if (mPageIndicatorIds != null) {
            setPageIndicator(mPageIndicatorIds);
        }
        int real = Math.max(0, Math.min(getRealPosition(getCurrentItem()), mDatas.size() - 1));
        scrollToRealPosition(real);
    }

    /** Indicator dots: ids[0] is the drawable of a dot not selected, ids[1] of the selected one. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mPageIndicatorIds = pageIndicatorIds;
        mIndicatorContainer.removeAllViews();
        mPointViews.clear();
        if (pageIndicatorIds == null || pageIndicatorIds.length < 2) {
            return this;
        }
        int selected = getRealPosition(getCurrentItem());
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            int margin = dp(3);
            point.setPadding(margin, 0, margin, 0);
            point.setImageResource(i == selected ? pageIndicatorIds[1] : pageIndicatorIds[0]);
            mPointViews.add(point);
            mIndicatorContainer.addView(point);
        }
        return this;
    }

    /** Puts the dots at the bottom, centred. */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicatorContainer.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicatorContainer.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** With looping on, paging past the last item shows the first again (and the other way). */
    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        int real = getRealPosition(getCurrentItem());
        mCanLoop = canLoop;
        mAdapter.notifyDataSetChanged();
        scrollToRealPosition(Math.max(real, 0));
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    /** Shows the item at this index of the list given to setPages. */
    public ConvenientBanner<T> setFirstItemPos(int position) {
        scrollToRealPosition(position);
        return this;
    }

    public boolean isTurning() {
        return mTurning;
    }

    public ConvenientBanner<T> startTurning() {
        return startTurning(mAutoTurningTime);
    }

    /** Turns to the next page every autoTurningTime ms until stopTurning. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        if (autoTurningTime < 0) {
            return this;
        }
        if (mTurning) {
            stopTurning();
        }
        mCanTurn = true;
        mAutoTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pages do not turn by themselves while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (mCanTurn) {
                startTurning(mAutoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (mCanTurn) {
                mTurning = false;
                removeCallbacks(mTurnTask);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mAutoTurningTime);
        }
    }

    private int getCurrentItem() {
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return Math.max(mCurrentPage, 0);
        }
        // The page whose centre is nearest the banner's centre.
        int center = mRecyclerView.getWidth() / 2;
        int best = first;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            View snapped = mLayoutManager.findViewByPosition(i);
            if (snapped == null) continue;
            int distance = Math.abs((snapped.getLeft() + snapped.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    private void updateCurrentPage() {
        int current = getCurrentItem();
        if (current == mCurrentPage || mDatas.isEmpty()) {
            return;
        }
        mCurrentPage = current;
        int real = getRealPosition(current);
        if (mPageIndicatorIds != null && mPageIndicatorIds.length >= 2) {
            for (int i = 0; i < mPointViews.size(); i++) {
                mPointViews.get(i).setImageResource(i == real ? mPageIndicatorIds[1] : mPageIndicatorIds[0]);
            }
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(real);
        }
    }

    private void scrollToRealPosition(int real) {
        if (mDatas.isEmpty()) {
            return;
        }
        int size = mDatas.size();
        real = Math.max(0, Math.min(real, size - 1));
        int position = isLooping() ? size * (LOOP_TIMES / 2) + real : real;
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mCurrentPage = -1;
        post(new Runnable() {
            @Override
            public void run() {
                updateCurrentPage();
            }
        });
    }

    private boolean isLooping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int getRealPosition(int position) {
        int size = mDatas.size();
        return size == 0 ? 0 : position % size;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(mHolderCreator.getLayoutId(), parent, false);
            // Each page fills the banner.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mHolderCreator.createHolder(itemView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(Holder holder, int position) {
            final int real = getRealPosition(position);
            holder.updateUI(mDatas.get(real));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(real);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mHolderCreator == null || mDatas.isEmpty()) {
                return 0;
            }
            return isLooping() ? mDatas.size() * LOOP_TIMES : mDatas.size();
        }
    }
}
