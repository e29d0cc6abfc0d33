/*
 * Shows a paged ranking of fans groups with a monthly tab and a total tab inside a pull-to-refresh
 * list. loadData, onRefresh, onLoadMore and the tab clicks all go through getGroupRank. It asks
 * the server for 20 entries starting at mIndex and, on success, either replaces or extends
 * fansGroupList, renumbers the ranks and passes the list to the adapter. The shared state is
 * mIndex (the next start offset from the server), isTotal (which tab is active) and mLoadError
 * (set by a failing request, then read and reset when that request finishes). onFinish chooses
 * between the list, the error view and the empty view, and enables load-more only while the server
 * reports a positive next offset.
 */
package com.valvivio.video.activity_new;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.FansRankAdapter;
import com.valvivio.video.bean.FansRankEntity;
import com.valvivio.video.bean.FansRankEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansGroupRankActivity extends BaseInjectActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(com.ccvideo.R.id.tv_month_rank)
    AppCompatTextView tvMonthRank;

    @BindView(com.ccvideo.R.id.tv_total_rank)
    AppCompatTextView tvTotalRank;

    /**
     * Backing list shared with the adapter. It is cleared only when a non-load-more request
     * succeeds, so a failed refresh keeps the old rows on screen.
     */
    private List<FansRankEntity> fansGroupList = new ArrayList<>();
    /**
     * Start offset for the next request. It is reset to 0 for a fresh load and replaced by the
     * server's next value after each successful response.
     */
    private int mIndex;
    private FansRankAdapter mAdapter;
    /**
     * Set by onLotusError and reset at the end of onFinish, so it only describes the request that
     * just finished.
     */
    protected boolean mLoadError;
    /**
     * false selects the monthly ranking and true the total one. The default of false makes the
     * first load monthly.
     */
    private boolean isTotal;
    /**
     * Read from the launching intent's is_from_living extra; it chooses the highlight color of the
     * active tab.
     */
    private boolean isFromLiving;

    @Override
    protected void initViews() {
        mAdapter = new FansRankAdapter(mActivity, fansGroupList);
        mAdapter.setOnItemClickListener(new FansRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                // Tapping a row opens that user's profile, unless FlavorUtils.isFuRong() is true,
                // in which case the tap does nothing.
                if(!FlavorUtils.isFuRong()) {
                    UserUtil.showUserInfo(mActivity, userId);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(true);// 是否启用上拉加载功能
        mRefreshLayout.setEnableAutoLoadMore(true);// 是否启用列表惯性滑动到底部时自动加载更多
        mRefreshLayout.setEnableRefresh(true);// 是否开启下拉刷新功能
        mRefreshLayout.setEnableOverScrollDrag(true);// 是否开启越界回弹功能
        mRefreshLayout.setOnRefreshListener(this); //刷新加载
        mRefreshLayout.setOnLoadMoreListener(this);
        isFromLiving = getIntent().getBooleanExtra("is_from_living",false);
        tvMonthRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTotalRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The initial tab styling matches isTotal's default of false: monthly is bold and
        // highlighted, total is normal and grey.
        if (isFromLiving) {
          tvMonthRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.fans_violet));
          tvTotalRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_9));
        }else {
            tvMonthRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_3));
            tvTotalRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_9));
        }
    }

    /**
     * isLoadMore chooses between appending and replacing; rank is sent to the server unchanged.
     */
    private void getGroupRank(final boolean isLoadMore, int rank) {
        if (!isLoadMore) {
            mIndex = 0;
        }
        Map<String, String> map = new HashMap<>();
        map.put("start", mIndex + "");
        map.put("rank", rank + "");
        // Page size is fixed at 20. For the second page, start is whatever next value the first
        // response returned, for example 20.
        map.put("count", "20");

        ApiHelper.fansGroupRank(this, map, new LotusCallback<FansRankEntityArray>() {

            @Override
            public void onSuccess(Response<FansRankEntityArray> response) {
                FansRankEntityArray entityArray = response.body();
                // The isFinishing check avoids touching the list while the activity is closing. A
                // null body leaves both the list and mIndex unchanged.
                if (entityArray != null && !isFinishing()) {
                    if (!isLoadMore) {
                        fansGroupList.clear();
                    }
                    if (entityArray.getList() != null) {
                        fansGroupList.addAll(entityArray.getList());
                        // Ranks are recomputed over the whole list after appending, so a second
                        // page of 20 entries gets ranks 21 to 40.
                        setListRank();
                        mAdapter.setDataList(fansGroupList);
                    }
                    // mIndex is updated even when the body's list is null.
                    mIndex = entityArray.getNext();
                }
            }

            @Override
            public void onLotusError(int errorCode, String msg) {
                super.onLotusError(errorCode, msg);
                mLoadError = true;
                SingleToast.show(mActivity, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isLoadMore) {
                    // Ends whichever indicator this request started, pull-up or pull-down.
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                // Any rows at all, including stale ones left after a failed request, keep the list
                // visible. The error-or-empty choice is made only when the list is empty.
                if (fansGroupList.size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.hide();
                } else {
                    if (mLoadError) {
                        showErrorLayout();
                    } else {
                        showEmptyLayout();
                    }
                }
                mLoadError = false;
                // A next offset of 0 or less means no more pages, so pull-up loading is turned
                // off. After a failure, mIndex keeps its previous value.
                mRefreshLayout.setEnableLoadMore(mIndex > 0);
            }
        });
    }

    @Override
    protected void loadData() {
        // rank：2 月榜，1 总榜
        if (!isTotal) {
            getGroupRank(false, 2);
        }else {
            getGroupRank(false, 1);
        }
    }

    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(com.ccvideo.R.drawable.icon_empty_fans_rank, getString(com.ccvideo.R.string.fans_rank_empty));
    }

    /**
     * Sets each entry's rank to its 1-based position in the list. An empty list leaves nothing to
     * set.
     */
    private void setListRank() {
        if (fansGroupList.size() > 0) {
            for (int i = 0; i < fansGroupList.size(); i++) {
                FansRankEntity entity = fansGroupList.get(i);
                entity.setRank(i + 1);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down refresh reloads the active tab from offset 0.
        loadData();
    }

    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(com.ccvideo.R.drawable.icon_empty_fans_rank, getString(com.ccvideo.R.string.fans_rank_empty));
    }

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_fans_rank;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the next page of the active tab, starting from mIndex.
        if (!isTotal) {
            getGroupRank(true, 2);
        }else {
            getGroupRank(true, 1);
        }
    }

    @OnClick({com.ccvideo.R.id.tv_month_rank, com.ccvideo.R.id.tv_total_rank, R.id.iv_common_back})
    @Override
    public void onViewClick(View view) {
        int id = view.getId();


        // Each tab branch sets isTotal first, because loadData reads it to choose the rank sent to
        // the server. The branch then swaps the bold style and colors and reloads from the first
        // page.
        if (id == R.id.iv_common_back) {
            finish();
        } else if (id == com.ccvideo.R.id.tv_month_rank) {
            isTotal = false;
            tvMonthRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTotalRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (isFromLiving) {
              tvMonthRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.fans_violet));
              tvTotalRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_3));
            }else {
                tvMonthRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_3));
                tvTotalRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_9));
            }
            loadData();
        } else if (id == com.ccvideo.R.id.tv_total_rank) {
            isTotal = true;
            tvTotalRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvMonthRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (isFromLiving) {
              tvTotalRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.fans_violet));
              tvMonthRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_3));
            }else {
                tvTotalRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_3));
                tvMonthRank.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.color_9));
            }
            loadData();
        }
    }
}
