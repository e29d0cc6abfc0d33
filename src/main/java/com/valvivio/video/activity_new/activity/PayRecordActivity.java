/*
 * Shows a paged list of one of three record kinds, chosen by a string extra, with pull-to-refresh,
 * automatic load-more at the bottom and a swipe-out delete action. loadData picks the endpoint
 * from mType and sends the cursor mCurrentIndex with a page size of 20. mRequestCallBack clears or
 * appends to mRecordListEntityList, which the adapter shares, and stores the server's next cursor.
 * For cash-out and cash-in, each load also fetches a total that mGetTotalCallBack shows.
 * mIsLoadMore and mIsRefreshing pass the request mode to the callbacks and block load-more while a
 * refresh is pending, and a confirmed delete reloads from cursor zero.
 */
package com.valvivio.video.activity_new.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter.recycler.PayCommonRcvAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.bean.pay.PayRecordListEntity;
import com.valvivio.video.bean.pay.PayRecordTotalBean;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、可领魔豆
 * 2、提现
 * 3、充值
 * 的记录页
 *
 */
public class PayRecordActivity extends BaseActivity {
    /**
     * The extra must carry one of the three TYPE_ values: onCreate and loadData call mType.equals,
     * so a missing extra throws, and any other value sends no request at all.
     */
    public static final String EXTRA_ACTIVITY_TYPE = "extra_activity_type";
    public static final String TYPE_BARLEY = "barley_record";
    public static final String TYPE_CASH_OUT = "cash_out_record";
    public static final String TYPE_CASH_IN = "cash_in_record";

    @BindView(R.id.swipe_recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.total_amount_tv)
    TextView mTotalAmountTv;
    @BindView(R.id.total_amount_money_tv)
    TextView mTotalMoneyTv;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(com.qzlemontea.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    TextView mTvTitle;
    @BindView(R.id.amount_total_ll)
    View mTotalView;

    /**
     * Built in onCreate over mRecordListEntityList itself, so list changes show only after
     * notifyDataSetChanged.
     */
    private PayCommonRcvAdapter mAdapter;

    /**
     * Paging cursor: reset to 0 on every refresh and replaced by the value getNext returns after
     * each successful page.
     */
    private int mCurrentIndex = 0;
    private String mType;
    /**
     * Mode of the latest loadData call; all requests share one callback, which reads this to
     * choose between clearing and appending.
     */
    private boolean mIsLoadMore;
    /**
     * Set when a refresh starts and cleared by each outcome of mRequestCallBack; while set,
     * load-more requests are refused.
     */
    private boolean mIsRefreshing;

    /**
     * Owned by the activity and shown by the adapter; refresh replaces its contents and load-more
     * appends to them.
     */
    private List<PayRecordListEntity> mRecordListEntityList;

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        // Every branch in onCreate, loadData and updateAmountTotalInfo tests this value.
        mType = getIntent().getStringExtra(EXTRA_ACTIVITY_TYPE);
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteBarColor();
        setContentView(R.layout.activity_new_pay_record_layout);
        mEmptyView.setEmptyIcon(R.drawable.icon_no_cash_record);
        // The total panel stays hidden until mGetTotalCallBack succeeds; the barley type never
        // requests a total, so for it the panel stays hidden.
        mTotalView.setVisibility(View.GONE);
        if (mType.equals(TYPE_BARLEY)) { //可领魔豆
            mTvTitle.setText(R.string.score_detail);
            mEmptyView.setTitle(getString(R.string.empty_no_score));
            findViewById(R.id.amount_total_ll).setVisibility(View.GONE);
        } else if (mType.equals(TYPE_CASH_OUT)) { //提现
            mTvTitle.setText(R.string.cash_out_record);
            mEmptyView.setTitle(getString(R.string.have_no_cash_out));
        } else if (mType.equals(TYPE_CASH_IN)) { //充值
            mTvTitle.setText(R.string.cash_in_record);
            mEmptyView.setTitle(getString(R.string.empty_no_amount));
        }

        // 自动加载更多的按钮。
        mRecyclerView.setAutoLoadMore(true);
        // 加载更多的监听。
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多。
                loadData(true);
            }
        });
        // Bottom paging is left to SwipeRecyclerView, so the refresh layout only handles
        // pull-down, which reloads from cursor zero.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        mRecordListEntityList = new ArrayList<>();

        /**
         * 创建菜单：
         */
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Every row, whatever its view type, gets one right-hand delete item, full row
                // height and 100 dp wide.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setText(R.string.delete);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setWidth(ViewUtil.dp2Px(mActivity,100));
                rightMenu.addMenuItem(deleteItem);
            }
        };
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 菜单点击监听。
        mRecyclerView.setSwipeItemMenuEnabled(true);
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Logger.e("dianji===", ""+position);
            }
        });
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                // Closing first returns the row to rest whether or not the user then confirms.
                menuBridge.closeMenu();

                // The position is checked before the dialog opens. The record at that position is
                // taken now and used when the user confirms.
                if (adapterPosition >= mAdapter.getItemCount()){
                    return;
                }
                final PayRecordListEntity record = mAdapter.getDataList().get(adapterPosition);

                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mActivity, mActivity.getString(R.string.delete_no_recover), new CommonAlertDialog.OnSubmitListener() {
                    @Override
                    public void onConfirm() {
                        delete(record, adapterPosition);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                commonAlertDialog.show();
            }
        });

        // The adapter gets mType as well, so it can render each record kind differently.
        mAdapter = new PayCommonRcvAdapter(mActivity, mRecordListEntityList, mType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多。
                loadData(true);
            }
        });
        // The first load is a refresh: cursor 0, list cleared on success.
        loadData(false);
    }

    @OnClick({com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                // The back icon only finishes the activity; other ids fall through to the base
                // handling above.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Handles the total request sent for cash-out and cash-in on every load, refresh or load-more
     * alike.
     */
    private RetInfoCallback<PayRecordTotalBean> mGetTotalCallBack = new RetInfoCallback<PayRecordTotalBean>() {
        @Override
        public void onSuccess(Response<PayRecordTotalBean> response) {
            final PayRecordTotalBean payRecordTotalBean = response.body();

            if (isFinishing() || payRecordTotalBean == null) {
                return;
            }

            long total = payRecordTotalBean.getTotalEcoin();
            // getTotal is divided with integer division, so a total of 12345 shows as 123 and any
            // remainder is dropped.
            long money = payRecordTotalBean.getTotal() / 100;
            // A negative e-coin total is shown as 0.
            updateAmountTotalInfo(total > 0 ? total : 0, money);
            mTotalView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The null check covers the view field being cleared when the bindings are released.
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
        }
    };

    private MyRequestCallBack<PayCommonRecordEntityArray> mRequestCallBack = new MyRequestCallBack<PayCommonRecordEntityArray>() {
        @Override
        public void onSuccess(PayCommonRecordEntityArray payRecordEntityArray) {
            // Cleared before any other check so a refresh never stays marked pending, even when
            // the activity is finishing.
            mIsRefreshing = false;
            if (!isFinishing() && payRecordEntityArray != null) {
                // A refresh replaces the list; a load-more keeps the pages already shown.
                if (!mIsLoadMore) {
                    mRecordListEntityList.clear();
                }
                if (payRecordEntityArray.getRecordlist() != null) {
                    mRecordListEntityList.addAll(payRecordEntityArray.getRecordlist());
                }
                mAdapter.notifyDataSetChanged();
                // The next request sends exactly this server value, whatever it is, as its cursor.
                mCurrentIndex = payRecordEntityArray.getNext();
                // A non-empty page leaves auto load-more armed; an empty page tells the list that
                // no more data follows, so scrolling stops triggering loads.
                if (payRecordEntityArray.getRecordlist() != null && payRecordEntityArray.getRecordlist().size() > 0) {
                    mRecyclerView.loadMoreFinish(false, true);
                } else {
                    mRecyclerView.loadMoreFinish(true, false);
                }
            }

            // Called on both refresh and load-more results, so a pull-down spinner always ends
            // here.
            mRefreshLayout.finishRefresh();

            // Only a refresh switches between the empty view and the list; load-more results never
            // hide the list.
            if (!mIsLoadMore) {
                if (mRecordListEntityList.size() <= 0) {
                    onEmptyEnd(true, 0);
                } else {
                    onEmptyEnd(false, 0);
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            mIsRefreshing = false;
            RequestUtil.handleRequestFailed(msg);
            if (isFinishing()) {
                return;
            }

            // On a failed refresh the spinner ends and existing rows stay visible; on a failed
            // load-more the list is told more may follow, so a later scroll can retry.
            if (!mIsLoadMore) {
                mRefreshLayout.finishRefresh();
                if (!mIsLoadMore) {
                    if (mRecordListEntityList.size() <= 0) {
                        onEmptyEnd(true, 0);
                    } else {
                        onEmptyEnd(false, 0);
                    }
                }
            } else {
                mRecyclerView.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onError(String errorMessage) {
            mIsRefreshing = false;
            // The toast shows before the finishing check; the rest mirrors onFailure.
            SingleToast.show(mActivity, R.string.msg_no_score_record);
            if (isFinishing()) {
                return;
            }

            if (!mIsLoadMore) {
                mRefreshLayout.finishRefresh();
                if (!mIsLoadMore) {
                    if (mRecordListEntityList.size() <= 0) {
                        onEmptyEnd(true, 0);
                    } else {
                        onEmptyEnd(false, 0);
                    }
                }
            } else {
                mRecyclerView.loadMoreFinish(false, true);
            }
        }
    };

    /**
     *
     * @param ecoinTotal e币总量
     * @param moneyTotal 钱总量
     */
    private void updateAmountTotalInfo(long ecoinTotal, long moneyTotal) {
        // Only cash-out and cash-in fill the panel: cash-out shows the money total with its tag,
        // cash-in the e-coin total with its unit, and the barley type changes nothing.
        if (mType.equals(TYPE_CASH_OUT)) { //提现
            mTotalMoneyTv.setText(R.string.cash_out_money_total);
            mTotalAmountTv.setText(moneyTotal + getString(R.string.crash_tag));
        } else if (mType.equals(TYPE_CASH_IN)) { //充值
            mTotalMoneyTv.setText(R.string.recharge_money_total);
            mTotalAmountTv.setText(ecoinTotal + getString(R.string.unit_e_coin));
        }
    }

    /**
     * Example: a refresh sends cursor 0 and page size 20; if the reply's getNext is 20, the next
     * scroll to the bottom sends cursor 20.
     */
    protected void loadData(final boolean isLoadMore) {
        // A load-more during a pending refresh would append to a list the refresh is about to
        // clear, so it is dropped; the list is told more may follow so it can fire again.
        if (isLoadMore && mIsRefreshing) {
            mRecyclerView.loadMoreFinish(false, true);
            return;
        }
        mIsLoadMore = isLoadMore;
        if (!isLoadMore) {
            mIsRefreshing = true;
            mCurrentIndex = 0;
        }

        //可领魔豆
        if (mType.equals(TYPE_BARLEY)) {
            ApiHelper.getInstance(this).getBarleyRecords(
                    mCurrentIndex, 20, mRequestCallBack);
        }else if (mType.equals(TYPE_CASH_OUT)) { //提现
            ApiHelper.getInstance(this).getCashOutRecords(
                    mCurrentIndex, 20, mRequestCallBack);
            //获取提现总额
            OkGo.<PayRecordTotalBean>get(ApiConstant.getCashOutTotal())
                    .tag(this)
                    .execute(mGetTotalCallBack);

        } else if (mType.equals(TYPE_CASH_IN)) { //充值
            ApiHelper.getInstance(this).getRechargeRecords(
                    mCurrentIndex, 20, mRequestCallBack);
            //获取充值总额
            OkGo.<PayRecordTotalBean>get(ApiConstant.getRechargeTotal())
                    .tag(this)
                    .execute(mGetTotalCallBack);
        }
    }

    /**
     * 删除记录
     */
    private void delete(PayRecordListEntity bean, int adapterPosition) {
        // The record is removed on the server by order id; on "ok" the whole list reloads from
        // cursor zero, otherwise the server's reterr text is shown, and a null body shows nothing.
        OkGo.<BaseEntity>get(ApiConstant.getPayRecordeDelete())
                .tag(mActivity)
                .params("order_id", bean.getOrderId())
                .execute(new JsonCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            if ("ok".equals(baseEntity.getRetval())) {
                                SingleToast.show(mActivity,R.string.delete_success);
                                loadData(false);
                            } else {
                                SingleToast.show(mActivity, baseEntity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        // The base class handles the error first, then a fixed network-error toast
                        // is shown.
                        SingleToast.show(mActivity, R.string.Network_error);
                    }
                });
    }

    /**
     * Shows either the empty view or the list, never both, based only on the empty flag.
     */
    private void onEmptyEnd(boolean empty, int foucsPos) {
        if (empty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

}
