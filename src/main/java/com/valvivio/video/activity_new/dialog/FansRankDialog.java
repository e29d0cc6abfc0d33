/*
 * Shows a landscape fan-group ranking panel with a monthly and an all-time tab, loading entries 20
 * at a time from the server. A tab click or a pull-to-refresh resets the paging offset and
 * reloads. Loading more appends the next page at the offset the previous response returned. After
 * each request, the list is renumbered by position, and the view shows either the list or an empty
 * layout. The isTotal flag set by the tabs decides which ranking type every later refresh and
 * load-more asks for.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.adapter_new.FansRankAdapter;
import com.valvivio.video.bean.FansRankEntity;
import com.valvivio.video.bean.FansRankEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansRankDialog extends Dialog implements OnRefreshListener, OnLoadMoreListener {
    ImageView ivBack;
    AppCompatTextView tvMonthRank;
    AppCompatTextView tvTotalRank;
    RecyclerView recyclerView;
    SmartRefreshLayout mRefreshLayout;
    EmptyLayout emptyLayout;
    private FansRankAdapter mAdapter;
    /**
     * Start offset sent with the next request; reset to 0 for a fresh load and replaced by the
     * server's next value after each successful page.
     */
    private int mIndex;
    /**
     * Set by a failed request and read and cleared in that request's onFinish, so it only affects
     * the layout choice for the same request.
     */
    protected boolean mLoadError;
    private List<FansRankEntity> fansGroupList = new ArrayList<>();
    private Context mContext;

    /**
     * Defaults to false, so the first load after showDialog fetches the monthly ranking.
     */
    private boolean isTotal;//是否是总榜单

    public FansRankDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_landscape_fans_rank);
        mContext = context;
        initView();
    }

    /**
     * The chosen tab becomes bold and violet and the other becomes normal and gray, so the two
     * tabs are always shown as a pair.
     */
    private void checkTitle(TextView selected, TextView unselected) {
        selected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unselected.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        selected.setTextColor(ContextCompat.getColor(mContext, R.color.fans_violet));
        unselected.setTextColor(ContextCompat.getColor(mContext, R.color.color_9));
    }

    private void initView() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The display height in pixels is used as the width, so in landscape the panel is as
            // wide as the screen is tall and sits at the bottom end edge.
            params.width = mContext.getResources().getDisplayMetrics().heightPixels;
            window.setGravity(Gravity.END | Gravity.BOTTOM);
            window.setAttributes(params);
        }
        // The adapter is given the same list instance that getGroupRank clears and fills.
        mAdapter = new FansRankAdapter(mContext, fansGroupList);
        mAdapter.setOnItemClickListener(new FansRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                UserUtil.showUserInfo(mContext, userId);
            }
        });
        ivBack = findViewById(com.qzlemontea.R.id.iv_common_back);
        tvMonthRank = findViewById(R.id.tv_month_rank);
        tvTotalRank = findViewById(R.id.tv_total_rank);
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        mRefreshLayout = findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        emptyLayout = findViewById(com.qzlemontea.R.id.empty_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        tvMonthRank.setOnClickListener(new View.OnClickListener() {//本月
            @Override
            public void onClick(View v) {
                isTotal = false;
                checkTitle(tvMonthRank, tvTotalRank);
                // The old rows stay on screen until the new tab's response arrives and clears the
                // list.
                loadData();
            }
        });
        tvTotalRank.setOnClickListener(new View.OnClickListener() {//总榜单
            @Override
            public void onClick(View v) {
                isTotal = true;
                checkTitle(tvTotalRank, tvMonthRank);
                loadData();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansRankDialog.this.dismiss();
            }
        });
    }

    /**
     * Always a fresh load from offset 0; monthly maps to rank type 2 and all-time to 1.
     */
    private void loadData() {
        if (!isTotal) {//获取月榜单
            getGroupRank(false, 2);
        } else {//获取总榜单
            getGroupRank(false, 1);
        }
    }

    public void showDialog() {
        // The request is started before the dialog becomes visible.
        loadData();
        super.show();
    }

    /**
     * Numbers every entry 1, 2, 3… by its place in the combined list, so after a second page of 20
     * the first new entry gets rank 21.
     */
    private void setListRank() {
        if (fansGroupList.size() > 0) {
            for (int i = 0; i < fansGroupList.size(); i++) {
                FansRankEntity fansEntity = fansGroupList.get(i);
                fansEntity.setRank(i + 1);
            }
        }
    }

    /**
     * 获取榜单数据
     *
     * @param loadMore 是否是加载更多
     * @param rankType 榜单类型 1-总榜单 2-月榜单
     */
    private void getGroupRank(final boolean loadMore, int rankType) {
        // Refresh and tab switches restart at offset 0, while load-more keeps the offset from the
        // last response.
        if (!loadMore) {
            mIndex = 0;
        }
        Map<String, String> params = new HashMap<>();
        params.put("start", "" + mIndex);
        params.put("rank", "" + rankType);
        params.put("count", "20");
        ApiHelper.fansGroupRank(this, params, new LotusCallback<FansRankEntityArray>() {
            /**
             * 获取粉丝榜单列表
             * @param response
             */
            @Override
            public void onSuccess(Response<FansRankEntityArray> response) {
                FansRankEntityArray entity = response.body();
                // Responses that arrive after the dialog is dismissed are ignored, and a null body
                // changes nothing, including the offset.
                if (entity != null && isShowing()) {
                    if (!loadMore) {
                        // The list is cleared only when the new page arrives, not when the request
                        // starts.
                        fansGroupList.clear();
                    }
                    if (entity.getList() != null) {
                        fansGroupList.addAll(entity.getList());
                        setListRank();
                        mAdapter.setDataList(fansGroupList);
                    }
                    // Stored even when the page list is null, so the next load-more starts
                    // wherever the server points.
                    mIndex = entity.getNext();
                }

            }

            @Override
            public void onLotusError(int code, String error) {
                super.onLotusError(code, error);
                mLoadError = true;
                SingleToast.show(mContext, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The indicator that is stopped matches the request kind, ending only the spinner
                // that started it.
                if (loadMore) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                // Any rows in the list, including rows kept from an earlier page, keep the list
                // visible. The empty or error layout shows only when the list is empty.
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
                // Cleared after each request finishes so a later successful but empty load shows
                // the empty layout.
                mLoadError = false;
            }
        });
    }

    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(R.drawable.icon_empty_fans_rank, mContext.getString(R.string.fans_rank_empty));
    }

    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(R.drawable.icon_empty_fans_rank, mContext.getString(R.string.fans_rank_empty));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Appends the next page of the tab currently selected, using the stored offset.
        if (!isTotal) {//获取月榜单
            getGroupRank(true, 2);
        } else {//获取总榜单
            getGroupRank(true, 1);
        }
    }
}
