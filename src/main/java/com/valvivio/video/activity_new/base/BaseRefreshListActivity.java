/*
 * Activity base for a titled screen with a RecyclerView that supports pull-to-refresh and
 * load-more. initViews, called from BaseInjectActivity.onCreate, looks up the views, styles the
 * status bar, turns on refresh and load-more, and hands the RecyclerView to initRecyclerView. The
 * first load, a pull-to-refresh and a load-more all call onLoadData with a page start. The
 * subclass reports the outcome through onLoadSuccess or onLoadError and then calls finishLoad. For
 * a first-page load, finishLoad picks the list, the error view or the empty view from the adapter
 * count and the mLoadError flag.
 */
package com.valvivio.video.activity_new.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.view_new.EmptyLayout;

/**
 * 有下拉刷新,上拉加载更多 Recycler列表Activity
 */

public abstract class BaseRefreshListActivity
        extends BaseInjectActivity
        implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    protected Space mStatusSpace;
    protected SmartRefreshLayout mRefreshLayout;

    protected RecyclerView mRecyclerView;
    protected EmptyLayout mEmptyLayout;
    protected TextView mTvTitle;
    protected AppCompatImageView mIvBack;
    protected View fl_common_title;
    protected ImageView mIvTitleFunc;
    /**
     * Offset passed to onLoadData on load-more. It is reset to 0 on refresh and on the first load,
     * and it is replaced only when onLoadSuccess gets a non-negative start.
     */
    protected int mCurrentPageStart;
    /**
     * Set by onLoadError and read by finishLoad to choose the error view over the empty view. It
     * is cleared by onLoadSuccess and at the end of finishLoad.
     */
    protected boolean mLoadError;
    protected View android_refresh_layout;

    /**
     * Image and text shown by showEmptyLayout. They can be changed through setmEmptyRes and
     * setmEmptyText before a load finishes.
     */
    private int mEmptyRes = R.drawable.personal_empty;
    private int mEmptyText = R.string.empty_no_data_title;


    abstract protected void initRecyclerView(RecyclerView mRecyclerView);

    abstract protected void onLoadData(boolean isLoadMore, int currentPageStart);

    @Override
    protected int getLayoutRes() {
        return R.layout.view_common_rectcler_layout;
    }

    @Override
    protected void initViews() {
        mStatusSpace = findViewById(R.id.v_status_space);
        mRefreshLayout = findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        mRecyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        mEmptyLayout = findViewById(com.qzlemontea.R.id.empty_layout);
        mTvTitle = findViewById(com.qzlemontea.R.id.tv_common_title);
        mIvBack = findViewById(com.qzlemontea.R.id.iv_common_back);
        mIvTitleFunc = findViewById(R.id.iv_title_fun);
        fl_common_title = findViewById(R.id.fl_common_title);

        android_refresh_layout = findViewById(R.id.android_refresh_layout);

        // Status bar setup uses mStatusSpace, so it must come after the lookups above.
        initWindowParams();

        // Load-more starts enabled here; onLoadSuccess turns it off when a page comes back empty
        // or with a negative start.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mIvBack.setOnClickListener(this);
        // The subclass attaches its adapter here, and getListCount later reads that adapter to
        // decide between the list and the empty view.
        initRecyclerView(mRecyclerView);
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh always restarts from page start 0 and is reported as a first-page load.
        mCurrentPageStart = 0;
        onLoadData(false, mCurrentPageStart);
    }

    @Override
    protected void loadData() {
        mCurrentPageStart = 0;
        onLoadData(false, mCurrentPageStart);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more reuses the stored offset, which moves only when the subclass passes a new
        // start to onLoadSuccess.
        onLoadData(true, mCurrentPageStart);
    }

    /**
     * 网络故障，显示错误提示
     *
     * @param isLoadMore
     */
    protected void onLoadError(boolean isLoadMore) {
        mLoadError = true;
    }

    /**
     * 初始化状态栏
     */
    protected void initWindowParams() {
        setFullLightStatusBar();
        setStatusHeight(mStatusSpace);
        setStatusBarColor(R.color.white);
    }

    /**
     * 网络加载完成
     *
     * @param isLoadMore
     */
    protected void finishLoad(boolean isLoadMore) {
        // Returns without touching the refresh layout once the activity is closing, leaving
        // mLoadError unchanged.
        if (isFinishing()) {
            return;
        }
        if (!isLoadMore) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        // Only a first-page load swaps views; a load-more keeps the current list even after a
        // failure. Example: a refresh that failed with an empty adapter shows the error view,
        // while the same refresh succeeding with 0 items shows the empty view.
        if (!isLoadMore) {
            if (!isLoadMore && getListCount() > 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyLayout.hide();
            } else if (mLoadError) {
                showErrorLayout();
            } else {
                showEmptyLayout();
            }
        }

        // Cleared so the next load starts without a leftover error.
        mLoadError = false;
    }

    /**
     * 网络加载成功
     *
     * @param isLoadMore
     * @param currentPageStart
     * @param listSize         加载数据条数
     */
    protected void onLoadSuccess(boolean isLoadMore, int currentPageStart, int listSize) {
        mLoadError = false;
        // A negative start keeps the previous offset and also turns load-more off below.
        if (currentPageStart >= 0) {
            mCurrentPageStart = currentPageStart;
        }
        // Example: (true, 40, 20) stores 40 and keeps load-more on; (true, 40, 0) stores 40 but
        // turns load-more off; (false, -1, 20) keeps the old offset and turns it off.
        if (listSize > 0 && currentPageStart >= 0) {
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 错误显示
     */
    protected void showErrorLayout() {
        mRecyclerView.setVisibility(View.GONE);
        // The error view always uses this fixed image and the network error string, ignoring
        // mEmptyRes and mEmptyText.
        mEmptyLayout.show(R.drawable.personal_empty, getString(R.string.Network_error));
    }

    /**
     * 空数据显示
     */
    protected void showEmptyLayout() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.show(getmEmptyRes(), getString(getmEmptyText()));
    }

    /**
     * 设置标题控件值
     *
     * @param resId
     */
    protected void setRecyclerTitle(int resId) {
        mTvTitle.setText(resId);
    }


    /**
     * 获取列表数量
     *
     * @return
     */
    protected int getListCount() {
        // Returns 0 when there is no RecyclerView or adapter, which finishLoad treats as an empty
        // list.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return mRecyclerView.getAdapter().getItemCount();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back arrow is handled; other views routed to this listener do nothing.
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        }
    }

    protected void setRecyclerTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setmEmptyRes(int mEmptyRes) {
        this.mEmptyRes = mEmptyRes;
    }

    public int getmEmptyRes() {
        return mEmptyRes;
    }

    public void setmEmptyText(int mEmptyText) {
        this.mEmptyText = mEmptyText;
    }

    public int getmEmptyText() {
        return mEmptyText;
    }
}
