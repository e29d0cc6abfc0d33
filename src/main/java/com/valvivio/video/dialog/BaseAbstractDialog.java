/*
 * Base for bottom dialogs that show a paged list with an empty view and an optional "back to top"
 * view. setContentView finds the top view, wires its click to scrollToFirstItem and then calls the
 * abstract initListView, where a subclass is expected to fill mEmptyView. Loading state is shared
 * through mIsLoadingMore and mNextPageIndex: loadData sets them, and the subclass's
 * onRequestFailed or onRefreshComplete is what clears the flag. A touch listener shows or hides
 * the top view from the vertical drag distance.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.EmptyView;

import java.util.List;

/**
 * desc   : base dialog
 */
public abstract class BaseAbstractDialog extends BaseBottomDialog {
    /**
     * True while a load-more request is running; loadData returns early while it is set, so only
     * one load-more can be pending at a time.
     */
    protected boolean mIsLoadingMore;
    /**
     * Gates every show, hide and click-wiring of mTapTopView; it must be set before
     * setContentView, because the click listener is only attached there.
     */
    protected boolean mIsUserTapTopView;
    /**
     * Reset to 0 by a refresh (loadData(false)); load-more leaves it for the caller to advance.
     */
    protected int mNextPageIndex;
    protected View mTapTopView;
    protected EmptyView mEmptyView;
    /**
     * Compares the y at ACTION_DOWN with the y at ACTION_UP. Example: down at 100, up at 130 gives
     * 30 > 20, so the top view is shown; up at 115 gives 15, so it is hidden.
     */
    protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        int x;
        int y;

        // 是否上移
        boolean isScrollingUp = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:/*按下*/
                    x = (int) event.getX();
                    y = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:/*松开*/
                    //获取当前坐标
                    int curX = (int) event.getX();
                    int curY = (int) event.getY();
                    // Only a positive difference over 20 px counts, meaning the finger ended lower
                    // on screen than where it started; upward drags and small moves hide the view.
                    isScrollingUp = curY - y > 20;
                    if (isScrollingUp) {
                        if (mTapTopView != null && mIsUserTapTopView) {
                            mTapTopView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mTapTopView != null && mIsUserTapTopView) {
                            mTapTopView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

            //不拦截事件
            return false;
        }
    };

    public BaseAbstractDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        // The layout may omit tap_top_iv; every use below checks for null.
        mTapTopView = findViewById(R.id.tap_top_iv);

        if (mTapTopView != null && mIsUserTapTopView) {
            mTapTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToFirstItem();

                    mTapTopView.setVisibility(View.GONE);
                }
            });
        }

        // Runs after the content is inflated so that initListView can find its views.
        initListView();
    }

    protected abstract void setAutoLoadMore(boolean enabled);

    protected abstract void initListView();

    protected abstract boolean isListViewEmpty();

    protected abstract void scrollToFirstItem();

    /**
     * Only types 1 (default empty), 2 (loading) and 4 (error) change the view; any other type
     * leaves it as it is.
     */
    protected void showEmptyView(int emptyType, String message) {
        if (mEmptyView == null) {
            return;
        }

        switch (emptyType) {
            case 1:
                //默认空布局
                mEmptyView.showEmptyView();

                break;
            case 2:
                //加载中
                mEmptyView.showLoadingView();
                break;
            case 4:
                //错误数据
                mEmptyView.showErrorView();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The retry listener is set on each onStart, and it refreshes only when the view currently
        // shows the error type 4.
        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击重新刷新
                    if (mEmptyView.getEmptyType() == 4) {
                        loadData(false);
                    }
                }
            });
        }

    }

    protected void hideEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.hide();
    }

    /**
     * Does bookkeeping only. A refresh resets paging, and a load-more marks loading in progress. A
     * call made while a load-more is running is ignored, refreshes included.
     */
    protected void loadData(boolean isLoadMore) {
        if (mIsLoadingMore) {
            return;
        }

        if (!isLoadMore) {
            mNextPageIndex = 0;
        }else {
            mIsLoadingMore = true;
        }

    }

    protected abstract void onRequestFailed(String errorMsg);

    protected abstract void onRefreshComplete(int lastItemsCount);

    /**
     * Removes later duplicates in place and keeps the first occurrence. VideoEntity items are
     * matched by vid and UserEntity items by name. Element i is cast to the type found at j, so
     * the list is expected to hold a single element type.
     */
    protected void removeDuplicateData(List list) {

        for (int i = 0; i < list.size() - 1; i++) {

            // j walks down from the end, so removing index j never shifts an index still to be
            // visited. Example: [A,B,A,C,B] becomes [A,B,C,B] at i=0, then [A,B,C] at i=1.
            for (int j = list.size() - 1; j > i; j--) {

                if (list.get(j) instanceof VideoEntity) {
                    VideoEntity laterVideo = (VideoEntity) list.get(j);
                    VideoEntity earlierVideo = (VideoEntity) list.get(i);
                    if (laterVideo.getVid().equals(earlierVideo.getVid())) {
                        list.remove(j);
                    }


                } else if (list.get(j) instanceof UserEntity) {

                    UserEntity laterUser = (UserEntity) list.get(j);
                    UserEntity earlierUser = (UserEntity) list.get(i);
                    if (laterUser.getName().equals(earlierUser.getName())) {
                        list.remove(j);
                    }
                }


            }

        }

    }

}
