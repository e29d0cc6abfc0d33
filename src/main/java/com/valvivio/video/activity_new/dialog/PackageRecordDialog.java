/*
 * Shows a bottom-right sheet listing package records under two tabs, type 1 and type 2, with
 * pull-to-refresh and paging. Both tab clicks, the pull callback and the scroll listener go
 * through loadData, which uses getPackRecord to request 20 records for the current mType from the
 * server's next index. Results land in mCooperationList, which the adapter shares: a refresh
 * replaces its contents and a load-more appends to it. After each response the empty, error or
 * no-more-data view is chosen by how many rows the adapter holds.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.PackageRecordAdapter;
import com.valvivio.video.bean.PackageRecordEntity;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class PackageRecordDialog extends Dialog {

    /**
     * Starts at 1, matching the first tab, and is passed to the adapter when it is built.
     */
    private int mType = 1;
    private TextView recordGet, recordUse;
    private ImageView icBack;
    protected PullToLoadView mPullToLoadRcvView;
    protected EmptyView mEmptyView;
    private PackageRecordAdapter mAdapter;
    private List<PackageRecordEntity> mCooperationList;
    /**
     * The page cursor returned by the server. A value of zero or less makes load-more stop without
     * sending a request.
     */
    protected int mNextPageIndex;
    /**
     * Set while a request is in flight. Load-more calls are dropped while it is set, and the pull
     * view reads it through isLoading.
     */
    private boolean mIsLoading;
    private Context mContext;

    public PackageRecordDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_package_record);
        mContext = context;
        initView();
    }

    private void initView() {
        Window window = getWindow();
        if(null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = mContext.getResources().getDisplayMetrics().heightPixels;
            // Anchors the window to the bottom-right corner, with a height that wraps its content.
            window.setGravity(Gravity.END | Gravity.BOTTOM);
            window.setAttributes(lp);
        }

        mCooperationList = new ArrayList<>();

        recordGet = (TextView) findViewById(R.id.record_tv_get);
        recordGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs updates the tab colours and the adapter type first, then
                // refreshes, so the new rows replace the old tab's rows.
                mType = 1;
                recordGet.setTextColor(ContextCompat.getColor(mContext,R.color.color_3));
                recordUse.setTextColor(ContextCompat.getColor(mContext,R.color.color_9));

                mAdapter.setType(mType);
                loadData(false);
            }
        });

        recordUse = (TextView) findViewById(R.id.record_tv_use);
        recordUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mType = 2;
                recordUse.setTextColor(ContextCompat.getColor(mContext,R.color.color_3));
                recordGet.setTextColor(ContextCompat.getColor(mContext,R.color.color_9));

                mAdapter.setType(mType);
                loadData(false);
            }
        });

        icBack = (ImageView) findViewById(R.id.user_info_back);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mPullToLoadRcvView = (PullToLoadView) findViewById(R.id.pull_load_view);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(manager);
        // The adapter is given mCooperationList itself, so adding to or clearing that list
        // followed by notifyDataSetChanged is how the rows update.
        mAdapter = new PackageRecordAdapter(mContext, mCooperationList,mType);
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAdapter);

        setEmpty();

        mPullToLoadRcvView.initLoad();

        mPullToLoadRcvView.getSwipeRefreshLayout().setProgressViewOffset(false, mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_height),
                mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);
        mPullToLoadRcvView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastOffset;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Load the next page once scrolling stops at the last row
        mPullToLoadRcvView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Written in onScrolled and read in onScrollStateChanged, so the decision to load uses
            // the positions from the last scroll.
            boolean isFirstRow, isLastRow;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = -1;
                int lastVisibleItemPosition = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                    lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                }
                // While row 0 is visible, load-more is not triggered. For example, with 5 rows
                // that all fit on screen, both flags are true and no load-more starts.
                isFirstRow = (firstVisibleItemPosition == 0);
                // The last row is compared with the adapter's item count, which can include header
                // rows from the pull view.
                isLastRow = (lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isFirstRow && isLastRow) {
                    loadData(true);
                }
            }
        });

        mPullToLoadRcvView.setPullCallback(new PullCallback() {
            @Override
            public boolean hasLoadedAllItems() {
                // Always false, so the pull view never stops asking for more on its own; the stop
                // comes from mNextPageIndex <= 0 in getPackRecord.
                return false;
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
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
    }

    /**
     * Title and subtitle are blanked, so the empty state shows only the icon.
     */
    private void setEmpty() {
        mEmptyView = mPullToLoadRcvView.getEmptyView();
        mEmptyView.setSubTitle("");
        mEmptyView.setEmptyIcon(R.drawable.ic_record_no_data);
        mEmptyView.setTitle("");
    }

    public void showDialog(){
        // The first page is requested before the dialog becomes visible; the rows arrive
        // asynchronously.
        loadData(false);
        super.show();
    }

    private void getPackRecord(boolean isLoadMore) {
        // Only load-more is dropped while a request is running; a refresh always sends a request.
        if (isLoadMore && mIsLoading) {
            return;
        }
        if (isLoadMore && mNextPageIndex <= 0) {
            // With no next page, the load is ended as if it returned 0 items. If the list has
            // rows, this shows the no-more-data view.
            onRefreshComplete(0);
            return;
        }
        mIsLoading = true;
        // A refresh always asks for 0. Load-more uses the server's next index when it is positive
        // and does not request otherwise. For example, next = 20 requests from 20.
        final int nextPage = isLoadMore ? mNextPageIndex > 0 ? mNextPageIndex : 0 : 0;
        ApiHelper.getInstance(mContext).packageRecords( nextPage, 20, mType, new MyRequestCallBack<PackageRecordEntityArray>() {
            @Override
            public void onSuccess(PackageRecordEntityArray fansEntityArray) {
                mIsLoading = false;
                if (null != fansEntityArray) {
                    // A refresh clears the old rows only once a non-null response arrives, so a
                    // failed refresh leaves them on screen.
                    if (!isLoadMore) {
                        mCooperationList.clear();
                    }

                    mCooperationList.addAll(fansEntityArray.getList());
                    mAdapter.notifyDataSetChanged();
                    // The cursor is replaced on every non-null response; a value of 0 or less here
                    // ends paging.
                    mNextPageIndex = fansEntityArray.getNext();
                }
                // A null body counts as 0 items, so the list is left as it was and, if it has
                // rows, the no-more-data view is shown.
                onRefreshComplete(fansEntityArray == null ? 0 : fansEntityArray.getCount());
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                mIsLoading = false;
                onRefreshComplete(0);
            }

            @Override
            public void onFailure(String error) {
                mIsLoading = false;
                RequestUtil.handleRequestFailed(error);
                // A network failure skips onRefreshComplete. The error view is shown only when the
                // list is empty; otherwise the loaded rows stay visible.
                onRequestFailed(error);
            }
        });
    }

    private void loadData(boolean isLoadMore) {
        getPackRecord(isLoadMore);
    }

    protected void onRequestFailed(String errMsg) {
        if (null != mPullToLoadRcvView) {
            mPullToLoadRcvView.setComplete();
        }
        if (isListViewEmpty()) {
            showEmptyView(4, mContext.getString(R.string.msg_network_bad_check_click_retry));
        }
    }


    /**
     * If the list is empty, the empty view is shown. Otherwise the empty view is hidden, and a
     * count of 0 also shows the no-more-data view. The count is the size of the last page, not of
     * the whole list.
     */
    protected void onRefreshComplete(int count) {
        if (null != mPullToLoadRcvView) {
            mPullToLoadRcvView.setComplete();
            if (isListViewEmpty()) {
                showEmptyView(1, mContext.getString(R.string.empty_title));
            } else {
                hideEmptyView();

                if (count == 0) {
                    mPullToLoadRcvView.showNoMoreDataView();
                }
            }
        }
    }

    // status: 1 empty, 2 loading, 4 error
    protected void showEmptyView(int status, String errorMsg) {
        if (mEmptyView == null) {
            return;
        }
        // Any status other than 1, 2 or 4 changes nothing.
        switch (status) {
            case 2:
                mEmptyView.showLoadingView();
                break;
            case 4:
                mEmptyView.showErrorView();
                break;
            case 1:
                mEmptyView.showEmptyView();
                break;
        }
    }

    protected boolean isListViewEmpty() {
        int count = 0;
        if (mPullToLoadRcvView != null && mPullToLoadRcvView.getRecyclerView() != null && mPullToLoadRcvView.getRecyclerView().getAdapter() != null) {
            // Header rows are subtracted. For example, an adapter count of 3 with 1 header leaves
            // 2 records, so the list is not empty.
            count = mPullToLoadRcvView.getRecyclerView().getAdapter().getItemCount() - mPullToLoadRcvView.getHeaderCount();
        }
        return count == 0;
    }

    protected void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.hide();
        }
    }
}
