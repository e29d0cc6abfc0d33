package com.valvivio.video.view.recycler;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ccvideo.R;
import com.valvivio.video.view.EmptyView;

/**
 * 下拉刷新、滑到底部自动加载更多的 RecyclerView。列表为空时由使用者通过 getEmptyView 显示空白页。
 */
public class PullToLoadView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private LinearLayout mFootView;
    private ProgressBar mFootProgress;
    private TextView mFootText;

    private PullCallback mPullCallback;
    private boolean mIsLoadMoreEnabled = false;
    private boolean mIsLoadingMore;
    private int mLoadMoreOffset = 0;
    private int mHeaderCount;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_primary_color);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyView = new EmptyView(context);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFootView = new LinearLayout(context);
        mFootView.setOrientation(LinearLayout.HORIZONTAL);
        mFootView.setGravity(Gravity.CENTER);
        int padding = dp(10);
        mFootView.setPadding(padding, padding, padding, padding);
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressLp.rightMargin = dp(8);
        mFootView.addView(mFootProgress, progressLp);
        mFootText = new TextView(context);
        mFootText.setTextColor(Color.parseColor("#999999"));
        mFootText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFootView.addView(mFootText);
        mFootView.setVisibility(GONE);
        addView(mFootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hideFootView();
                mIsLoadingMore = false;
                if (mPullCallback != null) {
                    mPullCallback.onRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int getLastVisiblePosition() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    private void checkLoadMore() {
        if (!mIsLoadMoreEnabled || mPullCallback == null || mIsLoadingMore || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (mPullCallback.isLoading() || mPullCallback.hasLoadedAllItems()) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= mHeaderCount) {
            return;
        }
        int last = getLastVisiblePosition();
        if (last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 1 - mLoadMoreOffset) {
            mIsLoadingMore = true;
            mFootProgress.setVisibility(VISIBLE);
            mFootText.setText(R.string.loading_data);
            mFootView.setVisibility(VISIBLE);
            mPullCallback.onLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    public void setPullCallback(PullCallback pullCallback) {
        mPullCallback = pullCallback;
    }

    /**
     * 是否开启滑到底部自动加载更多
     */
    public void isLoadMoreEnabled(boolean enabled) {
        mIsLoadMoreEnabled = enabled;
    }

    /**
     * 距底部还剩多少个条目时开始加载更多
     */
    public void setLoadMoreOffset(int offset) {
        mLoadMoreOffset = Math.max(0, offset);
    }

    /**
     * 列表顶部非数据条目的个数
     */
    public void setHeaderCount(int headerCount) {
        mHeaderCount = headerCount;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    /**
     * 首次加载：显示刷新圈并回调 onRefresh
     */
    public void initLoad() {
        hideFootView();
        mIsLoadingMore = false;
        if (mPullCallback != null) {
            if (mSwipeRefreshLayout.isEnabled()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            mPullCallback.onRefresh();
        }
    }

    /**
     * 只显示刷新圈，不回调 onRefresh
     */
    public void showRefreshingLoadingIcon() {
        if (mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 刷新或加载更多完成
     */
    public void setComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            hideFootView();
        }
    }

    /**
     * 底部显示“没有更多了”
     */
    public void showNoMoreDataView() {
        mIsLoadingMore = false;
        mFootProgress.setVisibility(GONE);
        mFootText.setText(R.string.tease_no_more);
        mFootView.setVisibility(VISIBLE);
        // 提示盖在列表底部，片刻后收起
        removeCallbacks(mHideFootRunnable);
        postDelayed(mHideFootRunnable, 2000);
    }

    private final Runnable mHideFootRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsLoadingMore) {
                hideFootView();
            }
        }
    };

    public void hideFootView() {
        mFootView.setVisibility(GONE);
    }

    /**
     * 关闭下拉刷新
     */
    public void setSwipeRefreshDisable() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }
}
