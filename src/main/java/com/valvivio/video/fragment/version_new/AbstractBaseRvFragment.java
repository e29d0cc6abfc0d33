/*
 * Base list fragment built around a PullToLoadView. initView wires it so that pull-to-refresh and
 * tapping the empty view call loadData(false), and reaching the end calls loadData(true). initData
 * starts with a refresh. Subclasses extend loadData and report each result through
 * onRefreshComplete or onRequestFailed. Both of those clear mIsLoadingMore and switch between the
 * list, the empty view, the error view and the no-more footer. The flag also answers the view's
 * isLoading query, so overlapping load-more calls are dropped.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.List;

public abstract class AbstractBaseRvFragment extends AbstractBaseFragment {

    /**
     * Set by the generated binding before initView runs, and required to exist in the layout.
     */
    @BindView(R.id.pull_load_view)
    protected PullToLoadView mPullToLoadView;
    /**
     * Taken from the PullToLoadView and may be null, so every use checks it first.
     */
    protected EmptyView mEmptyView;
    protected boolean mIsLoadingMore;
    /**
     * Reset to 0 by loadData(false); nothing in this class advances it.
     */
    protected int mNextPageIndex;


    @Override
    protected void initView() {

        mEmptyView = mPullToLoadView.getEmptyView();
        if (mEmptyView != null) {
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false);
                }
            });
        }

        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while the user drags and resume when scrolling stops; the
                // settling state changes nothing. For example, drag pauses, the fling settles and
                // loads stay paused, then idle resumes them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This skips Glide when the host is detached or finishing.
                    if (null != mActivity && !mActivity.isFinishing()) {
                        Glide.with(mActivity).resumeRequests();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (null != mActivity && !mActivity.isFinishing()) {
                        Glide.with(mActivity).pauseRequests();
                    }
                }

            }
        });
        mPullToLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        mPullToLoadView.getRecyclerView().setHasFixedSize(true);
        // mActivity was already set in onAttach, which runs before onCreateView.
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        mPullToLoadView.isLoadMoreEnabled(true);
        mPullToLoadView.setLoadMoreOffset(4);
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return mIsLoadingMore;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Reports the list as never exhausted; the end of data is shown only through
                // showNoMoreDataView in onRefreshComplete.
                return false;
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        // Subclasses can override initView, call super, then pass false to turn off load-more.
        setAutoLoadMore(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    protected void onRefreshComplete(int pageSize) {
        // A callback that arrives after detachment is ignored, since getString needs an attached
        // fragment.
        if (!isAdded()) {
            return;
        }
        mIsLoadingMore = false;

        if (null != mPullToLoadView) {
            mPullToLoadView.setComplete();

            // An empty list shows the empty view whatever pageSize is. If rows remain and pageSize
            // is 0, the no-more footer is shown, for example 20 rows and a next page of 0.
            if (isListViewEmpty()) {
                showEmptyView(1, getString(R.string.empty_title));
            } else {
                hideEmptyView();
                if (pageSize == 0) {
                    mPullToLoadView.showNoMoreDataView();
                }
            }
        }
    }

    @Override
    protected void initData() {
        loadData(false);
    }

    protected void setAutoLoadMore(boolean autoLoadMore) {
        if (null != mPullToLoadView) {
            mPullToLoadView.isLoadMoreEnabled(autoLoadMore);
        }
    }

    protected void onRequestFailed(String status) {
        if (!isAdded()) {
            return;
        }
        mIsLoadingMore = false;

        if (null != mPullToLoadView) {
            mPullToLoadView.setComplete();
        }
        // Existing rows are kept when a request fails; the error view appears only when nothing is
        // listed.
        if (isListViewEmpty()) {
            showEmptyView(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    // type: 1 = empty, 2 = loading, 4 = error
    protected void showEmptyView(int type, String status) {
        if (null == mEmptyView) {
            return;
        }
        // Any other type value leaves the view as it is.
        switch (type) {
            case 1:
                mEmptyView.showEmptyView();
                break;
            case 2:
                mEmptyView.showLoadingView();
                break;
            case 4:
                mEmptyView.showErrorView();
                break;
        }

    }


    /**
     * Removes later duplicates in place and keeps the first one. Videos are matched by vid and
     * users by name; null keys never match. j counts down, so removing index j does not shift the
     * indices still to be visited. For example, [A(v1), B(v2), C(v1)] becomes [A, B].
     */
    protected void removeDuplicateData(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j) instanceof VideoEntity) {
                    VideoEntity laterVideo = (VideoEntity) list.get(j);
                    VideoEntity earlierVideo = (VideoEntity) list.get(i);
                    String laterVid = laterVideo.getVid();
                    String earlierVid = earlierVideo.getVid();
                    if (laterVid != null && earlierVid != null && laterVid.equals(earlierVid)) {
                        list.remove(j);
                    }
                } else if (list.get(j) instanceof UserEntity) {
                    UserEntity laterUser = (UserEntity) list.get(j);
                    UserEntity earlierUser = (UserEntity) list.get(i);
                    String laterName = laterUser.getName();
                    String earlierName = earlierUser.getName();
                    if (laterName != null && earlierName != null && laterName.equals(earlierName)) {
                        list.remove(j);
                    }
                }
            }
        }
    }

    /**
     * listview是否一个数据都没有
     */
    protected boolean isListViewEmpty() {
        int itemCount = 0;
        if (mPullToLoadView != null && mPullToLoadView.getRecyclerView() != null && mPullToLoadView.getRecyclerView().getAdapter() != null) {
            // Headers are subtracted, so a list with only headers counts as empty; for example,
            // one item with one header gives 0. A missing adapter also counts as empty.
            itemCount = mPullToLoadView.getRecyclerView().getAdapter().getItemCount() - mPullToLoadView.getHeaderCount();
        }
        return itemCount == 0;
    }

    protected void loadData(final boolean isLoadMore) {
        // While a load-more is running, both refresh and load-more requests are dropped.
        if (mIsLoadingMore) {
            return;
        }
        if (!isLoadMore) {
            // A refresh restarts paging at 0 and does not set the flag, so it never blocks a later
            // load.
            mNextPageIndex = 0;
        } else {
            mIsLoadingMore = true;
        }

    }


    protected void hideEmptyView() {
        if (null != mEmptyView) {
            mEmptyView.hide();
        }
    }

    @Override
    protected int getLayoutRes() {
        // Any layout a subclass supplies here must contain R.id.pull_load_view, because the
        // binding requires it.
        return R.layout.notice_fragment_commen_recycler;
    }

}
