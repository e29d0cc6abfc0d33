package com.valvivio.video.base;

import android.view.MotionEvent;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.view.EmptyView;

/**
 * @effect：抽象listview或者recyclerview的activity。setContentView 之后调用 initListView。
 */
public abstract class AbstractListActivity extends BaseActivity {

    protected EmptyView mEmptyView;
    protected int mNextPageIndex;

    protected boolean mIsLoadingMore;
    protected View mTapTopView;
    protected boolean mIsUserTapTopView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mTapTopView = findViewById(R.id.tap_top_iv);
        if (mTapTopView != null && mIsUserTapTopView) {//回到首位item的view
            mTapTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToFirstItem();//回到首位item
                    mTapTopView.setVisibility(View.GONE);
                }
            });
        }
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 4: 网络错误, 1: 空数据, 点击后重新加载
                    if (mEmptyView.getEmptyType() == EmptyView.TYPE_ERROR || mEmptyView.getEmptyType() == EmptyView.TYPE_EMPTY) {
                        loadData(false);
                    }
                }
            });
        }
    }

    /**
     * 初始化listview或者recyclerview
     */
    protected abstract void initListView();

    /**
     * 回到首位item
     */
    protected abstract void scrollToFirstItem();

    /**
     * 隐藏空白
     */
    protected void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.hide();
        }
    }

    /**
     * 显示空白
     *
     * @param errType 1: 空数据, 2: 加载中, 4: 错误
     * @param des     提示
     */
    protected void showEmptyView(int errType, String des) {
        if (mEmptyView == null) return;
        switch (errType) {
            case EmptyView.TYPE_EMPTY:
                mEmptyView.showEmptyView();
                break;
            case EmptyView.TYPE_LOADING:
                mEmptyView.showLoadingView();
                break;
            case EmptyView.TYPE_ERROR:
                mEmptyView.showErrorView();
                break;
        }
    }

    /**
     * 当请求成功后调用
     *
     * @param total 本次加载的数据条数
     */
    protected abstract void onRefreshComplete(int total);

    /**
     * 当失败时调用
     */
    protected abstract void onRequestFailed(String errorId);

    protected abstract boolean isListViewEmpty();

    /**
     * 是否设置自动加载更多
     */
    protected abstract void setAutoLoadMore(boolean enabled);

    /**
     * 加载数据, isLoadMore为true时加载更多
     */
    protected void loadData(boolean isLoadMore) {
        if (mIsLoadingMore) {
            return;
        }
        if (!isLoadMore) {
            mNextPageIndex = 0;
        } else {
            mIsLoadingMore = true;
        }
    }

    protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        int y;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    y = (int) motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    boolean isScrollingUp = (int) motionEvent.getY() - y > 20;
                    if (mTapTopView != null && mIsUserTapTopView) {
                        mTapTopView.setVisibility(isScrollingUp ? View.VISIBLE : View.GONE);
                    }
                    break;
            }
            return false;
        }
    };
}
