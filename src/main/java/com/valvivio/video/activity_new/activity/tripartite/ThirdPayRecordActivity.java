/*
 * Shows a paged list of third-party payment cash-out records and opens a detail screen for a
 * tapped row. initViews wires pull-to-refresh, which restarts from the first page, and the list's
 * auto load-more, which fetches the next page. Both go through getCashInfo. It posts the page
 * index and either replaces or extends the shared mRecordListEntityList that backs the adapter.
 * mCurrentIndex carries the page index from one call to the next, and mIsLoadMore tells the
 * callback whether to clear the list first. Tapping a row posts that record's id, and the returned
 * detail is passed on in an Intent under RECORD_DETAIL.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;
import com.valvivio.video.bean.third_cash_out.ThirdPayRecordListEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 第三方支付记录页面
 */
public class ThirdPayRecordActivity extends BaseInjectActivity {
    private static final String TAG = "ThirdPayRecordActivity";
    /**
     * Intent extra key under which getDetailCashOut passes the fetched detail entity to
     * CashOutDetailActivity.
     */
    public static final String RECORD_DETAIL = "record_detail";
    /**
     * Set by every getCashInfo call and read inside its callback to choose between replacing the
     * list (refresh) and appending to it (load-more).
     */
    private boolean mIsLoadMore;
    /**
     * Page index sent as the page parameter. It is reset to 0 on refresh and replaced by the
     * response's next value after each applied page.
     */
    private int mCurrentIndex = 0;
    @BindView(R.id.swipe_recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    TextView mTvTitle;
    @BindView(com.qzlemontea.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;

    /**
     * The adapter is given this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<PayRecordDetailEntity> mRecordListEntityList;
    private ThirdPayCommonRcvAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_third_pay_record_layout;
    }

    /**
     * 接收Eventbus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        // Messages are dropped once the activity is finishing or when the message is null.
        if (isFinishing() || message == null) {
            return;
        }
        switch (message.getWhat()) {
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The first load goes down the same path as pull-to-refresh: page 0, and the list is
        // replaced.
        getCashInfo(false);
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        registerEventBus();

        mEmptyView.setEmptyIcon(R.drawable.icon_no_cash_record);
        mTvTitle.setText(R.string.cash_out_record);
        mEmptyView.setTitle(getString(R.string.have_no_cash_out));
        // Reaching the end of the list calls getCashInfo(true), which keeps the current
        // mCurrentIndex and appends the new page.
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCashInfo(true);
            }
        });

        // Paging is handled by the recycler's own load-more, so the refresh layout only does
        // pull-to-refresh, which always restarts at page 0.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCashInfo(false);
            }
        });
        // The list must exist before the adapter is built below and before any row click, since
        // both read this instance.
        mRecordListEntityList = new ArrayList<>();
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // The adapter position indexes mRecordListEntityList directly, and a null entry is
                // skipped instead of being requested.
                if (mRecordListEntityList.get(adapterPosition) != null) {
                    getDetailCashOut(mRecordListEntityList.get(adapterPosition).getId());
                }
            }
        });
        mAdapter = new ThirdPayCommonRcvAdapter(mActivity, mRecordListEntityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCashInfo(true);
            }
        });
    }

    //查询第三方支付记录
    private void getCashInfo(final boolean isLoadMore) {
        this.mIsLoadMore = isLoadMore;
        if (!isLoadMore) {
            // A refresh restarts paging from the first page; a load-more reuses the index left by
            // the last applied response.
            mCurrentIndex = 0;
        }
        PostRequest<ThirdPayRecordListEntity> postRequest = OkGo.<ThirdPayRecordListEntity>post(ApiConstant.getLotusCashRecordList()).tag(this);
        // Page and size are sent as strings and type as an int, so each request asks for up to 20
        // records.
        postRequest.params("page", "" + mCurrentIndex);
        postRequest.params("type", 0);
        postRequest.params("size", "20");
        postRequest.executeLotus(new LotusCallback<ThirdPayRecordListEntity>() {
            // Records whether onSuccess got as far as applying a page, so onFinish knows whether
            // it still has to close the load-more state itself.
            private boolean mPageHandled;

            @Override
            public void onStart(Request<ThirdPayRecordListEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<ThirdPayRecordListEntity> response) {
                ThirdPayRecordListEntity entity = response.body();
                Logger.e(TAG, entity + "==CashInfo");
                // A null body or a finishing activity leaves the list and mCurrentIndex unchanged
                // and mPageHandled false.
                if (entity == null || isFinishing()) {
                    return;
                }
                if (!mIsLoadMore) {
                    // A refresh replaces the whole list; a load-more appends the new page after
                    // the rows already shown.
                    mRecordListEntityList.clear();
                }
                if (entity.getList() != null) {
                    mRecordListEntityList.addAll(entity.getList());
                }
                mAdapter.notifyDataSetChanged();
                // The next index comes from the response. For example, if page 0 returns next = 1,
                // the following load-more posts page 1.
                mCurrentIndex = entity.getNext();
                // A non-empty page reports that more data may follow. An empty page reports empty
                // data with nothing more, so auto load-more stops.
                if (entity.getList() != null && entity.getList().size() > 0) {
                    mRecyclerView.loadMoreFinish(false, true);
                } else {
                    mRecyclerView.loadMoreFinish(true, false);
                }
                mPageHandled = true;
            }

            @Override
            public void onLotusError(int errno, String msg) {
                super.onLotusError(errno, msg);
                if (!isFinishing()) {
                    SingleToast.showGray(ThirdPayRecordActivity.this, msg);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Response<ThirdPayRecordListEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    SingleToast.showGray(ThirdPayRecordActivity.this, R.string.msg_network_bad_check_retry);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after both success and failure, and a finishing activity skips every
                // view update here.
                if (!isFinishing()) {
                    dismissLoadingDialog();
                    // After a refresh, the empty view replaces the list whenever no rows remain,
                    // whether the request succeeded or failed.
                    if (!mIsLoadMore) {
                        mRefreshLayout.finishRefresh();
                        if (mRecordListEntityList.size() <= 0) {
                            onEmptyEnd(true);
                        } else {
                            onEmptyEnd(false);
                        }
                    } else if (!mPageHandled) {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            }
        });
    }

    /**
     * Swaps between the empty placeholder and the list; exactly one of the two is visible
     * afterward.
     */
    private void onEmptyEnd(boolean isNoData) {
        if (isNoData) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The generated binding routes back-button clicks here.
     */
    @OnClick({com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        }
    }

    /**
     * Fetches one record's detail by id. A non-null body opens CashOutDetailActivity with the
     * entity as an extra; on an error a toast is shown and no screen opens.
     */
    private void getDetailCashOut(int recordId) {
        PostRequest<PayRecordDetailEntity> postRequest = OkGo.<PayRecordDetailEntity>post(ApiConstant.getLotusCashRecordDetail()).tag(this);
        postRequest.params("id", "" + recordId);
        postRequest.executeLotus(new LotusCallback<PayRecordDetailEntity>() {

            @Override
            public void onStart(Request<PayRecordDetailEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<PayRecordDetailEntity> response) {
                PayRecordDetailEntity entity = response.body();
                if (entity == null || isFinishing()) {
                    return;
                }
                Intent intent = new Intent(ThirdPayRecordActivity.this, CashOutDetailActivity.class);
                intent.putExtra(RECORD_DETAIL, entity);
                startActivity(intent);
            }

            @Override
            public void onLotusError(int errno, String msg) {
                super.onLotusError(errno, msg);
                if (!isFinishing()) {
                    SingleToast.showGray(ThirdPayRecordActivity.this, msg);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Response<PayRecordDetailEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    SingleToast.showGray(ThirdPayRecordActivity.this, R.string.msg_network_bad_check_retry);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }
        });
    }
}
