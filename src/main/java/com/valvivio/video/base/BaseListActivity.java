/*
 * Implements the list hooks of AbstractListActivity on a PullToRefreshListView. initListView maps
 * pull-down to loadData(false), and maps pull-up or reaching the last item to loadData(true); it
 * also attaches an EmptyView. After each load, onRefreshComplete or onRequestFailed stops the
 * refresh animation and clears the loading-more flag. They then choose between the list and the
 * empty or error view, and they turn pull-up on or off based on the page size. An optional
 * tap-to-top view scrolls back to row 0 and hides once scrolling settles at the top.
 */
package com.valvivio.video.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvivio.video.view.EmptyView;

public abstract class BaseListActivity extends AbstractListActivity {

    protected PullToRefreshListView mPullToRefreshListView;

    @Override
    protected void scrollToFirstItem() {
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    protected void initListView() {
        mTapTopView = findViewById(R.id.tap_top_iv);
        // The layout needs a view with id refresh_lv because it is used without a null check;
        // tap_top_iv is optional.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        mEmptyView = new EmptyView(this);
        mPullToRefreshListView.getRefreshableView().setEmptyView(mEmptyView);
        // Stretches the empty view to the full height of the list area.
        ViewGroup.LayoutParams params = mEmptyView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mEmptyView.setLayoutParams(params);

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        setAutoLoadMore(true);

        // The tap-to-top behaviour is wired only when the view exists and the mIsUserTapTopView
        // flag inherited from the parent is set.
        if (mTapTopView != null && mIsUserTapTopView) {
            mTapTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPullToRefreshListView.getRefreshableView().setSelection(0);
                }
            });
            mPullToRefreshListView.getRefreshableView().setOnTouchListener(mOnTouchListener);
            mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Updated on every scroll callback; when scrolling becomes idle with row 0
                // visible, the tap-to-top view is hidden.
                boolean isFirstRow;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && isFirstRow) {
                        mTapTopView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    isFirstRow = firstVisibleItem == 0;
                }
            });
        }
    }

    @Override
    protected void onRequestFailed(String msg) {
        // Results that arrive after finish are ignored, so no views are touched on a closing
        // activity.
        if(isFinishing()){
            return;
        }
        mIsLoadingMore = false;
        mPullToRefreshListView.onRefreshComplete();
        // The error view only replaces an empty list; rows that are already loaded stay visible
        // after a failed page.
        if (isListViewEmpty()) {
            showEmptyView(EmptyView.TYPE_ERROR, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    @Override
    protected void onRefreshComplete(int size) {
        if(isFinishing()){
            return;
        }
        mIsLoadingMore = false;
        mPullToRefreshListView.onRefreshComplete();
        if (isListViewEmpty()) {
            showEmptyView(EmptyView.TYPE_EMPTY, getString(R.string.empty_title));
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // A page of 20 counts as full. For example, size 12 means the last page, so only
            // pull-down remains. Size 20 re-enables pull-up, and sizes above 20 leave the mode
            // unchanged.
            if (size < 20) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (size == 20) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        if(!isListViewEmpty()){
            hideEmptyView();
        }
    }

    @Override
    protected void setAutoLoadMore(boolean canAutoLoadMore) {
        if (canAutoLoadMore) {
            mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    loadData(true);
                }
            });
        } else {
            mPullToRefreshListView.setOnLastItemVisibleListener(null);
        }
    }

    @Override
    protected boolean isListViewEmpty() {
        ListView listView = mPullToRefreshListView.getRefreshableView();
        // Counts data rows only. For example, 1 header, 0 rows and 1 footer gives 2 - 1 - 1 = 0,
        // so the list is empty.
        return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 0;
    }

    protected void disableAutoLoadMore() {
        setAutoLoadMore(false);
    }
}
