/*
 * Shows the user's viewed-video history as a pull-to-refresh, auto-load-more list where rows can
 * be swiped to delete and a title button clears everything. initView wires the views and starts
 * the first refresh, createRefreshConfig hands the adapter, list and refresh layout to the base
 * class, and getListData forwards page requests to the presenter. A single delete goes through a
 * confirmation dialog and is stored in pendingDeletes under a request id, and the presenter's
 * success callback uses that id to find and remove the matching row. The clear button is shown
 * with content and hidden in the empty, error and no-network states.
 */
package com.valvivio.video.mvp.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ccvideo.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.adapter_new.MyViewedAdapter;
import com.valvivio.video.base.config.RefreshConfig;
import com.valvivio.video.base.config.RefreshConfigBuilder;
import com.valvivio.video.base.mvp.MVPBaseRefreshListActivity;
import com.valvivio.video.bean.video2.MyViewedVideoEntity;
import com.valvivio.video.mvp.contract.MyViewedContract;
import com.valvivio.video.mvp.presenter.MyViewedPresenter;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyViewedActivity extends MVPBaseRefreshListActivity<MyViewedVideoEntity, MyViewedContract.IView<MyViewedVideoEntity>, MyViewedPresenter> implements MyViewedContract.IView<MyViewedVideoEntity> {

    private MyViewedAdapter adapter;
    private RefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private TextView tvClean;
    /**
     * Maps each confirmed single-delete request id to the entity captured when the user confirmed
     * it, so the success callback can find the row even if indices have shifted since.
     */
    private final Map<Integer, MyViewedVideoEntity> pendingDeletes = new ArrayMap<>();
    /**
     * Counter for request ids: starts at 0 and is post-incremented per confirmed delete, so
     * concurrent deletes get distinct keys.
     */
    private int nextDeleteId;

    @Override
    protected int getResLayoutId() {
        return R.layout.activity_my_viewed;
    }

    @Override
    protected void initView() {
        initStateLayout(R.id.state_layout);
        mStateLayout.setEmptyImageRes(R.mipmap.my_viewed_list_empty);
        ((TextView) mStateLayout.getNoDataView().findViewById(R.id.state_layout_empty_hint)).setText(R.string.empty_no_data_hint);
        setStatusBarColor(R.color.white);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(com.qzlemontea.R.id.tv_common_title);
        tvTitle.setText(R.string.text_my_viewed);
        tvTitle.setTextColor(getResources().getColor(R.color.color_3));
        tvClean = (TextView) findViewById(com.qzlemontea.R.id.tv_title_fun);
        tvClean.setOnClickListener(this);
        tvClean.setText(R.string.text_clear_by_one_key);
        tvClean.setTextColor(getResources().getColor(R.color.color_3));
        recyclerView = (SwipeRecyclerView) findViewById(com.qzlemontea.R.id.recycler_view);
        recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
            deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setText(R.string.delete);
            deleteItem.setTextSize(12);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(ViewUtil.dp2Px(mActivity, 63));

            rightMenu.addMenuItem(deleteItem);
        });
        recyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            // Positions at or past the adapter's item count have no entry in mData, so the tap is
            // ignored rather than indexing out of range.
            if (position >= adapter.getItemCount()) {
                return;
            }
            // Index 0 is the delete item, the only item the menu creator adds to the right menu.
            if (menuBridge.getPosition() == 0) {
                // The row's entity is captured now and looked up again to remove the row once the
                // server confirms the delete.
                clearOneRecord(adapter.mData.get(position), position);
            }
        });
        recyclerView.setOnItemClickListener((view, position) -> {
            if (position >= adapter.getItemCount()) {
                return;
            }
            MyViewedVideoEntity entity = adapter.mData.get(position);
            if (entity == null) {
                return;
            }
            // Rows without a vid have nothing to play, so the tap does nothing.
            if (TextUtils.isEmpty(entity.getVid())) {
                return;
            }
            Utils.watchVideo(mActivity, entity.getVid());
        });

        refreshLayout = (RefreshLayout) findViewById(com.qzlemontea.R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.header_tab_color);
        refreshLayout.setHeaderInsetStart(-4);
        refreshLayout.setFooterMaxDragRate(1f);
        // Triggers the first load without the user pulling down; the refresh flow then calls
        // getListData.
        refreshLayout.autoRefresh();
    }

    @Override
    protected RefreshConfig<MyViewedVideoEntity> createRefreshConfig() {
        // Reads recyclerView and refreshLayout, so initView must have assigned them before this
        // runs; also creates the adapter that the click listeners read.
        return new RefreshConfigBuilder<MyViewedVideoEntity>()
                .withAdapter(adapter = new MyViewedAdapter(this))
                .withRecyclerView(recyclerView)
                .widthRefreshLayout(refreshLayout)
                .withLayoutManager(new LinearLayoutManager(this))
                .withRefreshEnable(true)
                .withLoadMoreEnable(true)
                .withAutoLoadMore(true)
                .build();
    }

    @Override
    protected void getListData(Map<String, String> params) {
        // params are built by the refresh base class (paging values) and passed through unchanged.
        mPresenter.getVideoList(params);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        tvClean.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == com.qzlemontea.R.id.tv_title_fun) {
            showClearDialog();
        }
    }

    @Override
    public void showNoNetState() {
        super.showNoNetState();
        tvClean.setVisibility(View.GONE);
    }

    @Override
    public void showContentState() {
        super.showContentState();
        tvClean.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteViewedRecordByVidSuccess(int position) {
        // The int here is the request id from clearOneRecord, not a list index. Example: confirm
        // deletes A (id 0) then B (id 1); if B's reply arrives first, only B is removed from the
        // map and the list, and A stays pending.
        MyViewedVideoEntity entity = pendingDeletes.remove(position);
        // A null entity (unknown id) skips the loop entirely; only the empty-list check below
        // still runs.
        for (int i = 0; entity != null && i < adapter.mData.size(); i++) {
            MyViewedVideoEntity item = adapter.mData.get(i);
            // Matches by identity first, then by an equal non-empty vid, so a row reloaded as a
            // new object after a refresh is still found; only the first match is removed.
            if (item == entity || (item != null && !TextUtils.isEmpty(entity.getVid()) && entity.getVid().equals(item.getVid()))) {
                adapter.remove(i);
                break;
            }
        }
        // Deleting the last row switches to the empty state, which also hides the clear button.
        if (adapter.mData.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * The entity is captured here and used both for the request's vid and as the pendingDeletes
     * value.
     */
    private void clearOneRecord(MyViewedVideoEntity entity, int position) {
        // Short delay so the swipe menu can close before the dialog shows
        RxJavaObservableBuildUtil.buildDelayTask(200, TimeUnit.MILLISECONDS, new AbstractRxJavaObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                DialogUtil.showClearViewedRecordDialog(mActivity, R.string.hint_clear_one_viewed_record, new DialogUtil.OnBtnClickCallback() {
                    @Override
                    public void onSubmit() {
                        Map<String, String> params = new ArrayMap<>();
                        params.put("vid", entity.getVid());
                        // Post-increment: this request uses the current value and the next one
                        // gets value plus one.
                        int requestId = nextDeleteId++;
                        pendingDeletes.put(requestId, entity);
                        // The row stays in the list until deleteViewedRecordByVidSuccess removes
                        // it.
                        mPresenter.deleteViewedRecordByVid(params, requestId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    public void showErrorState() {
        super.showErrorState();
        tvClean.setVisibility(View.GONE);
    }

    private void showClearDialog() {
        DialogUtil.showClearViewedRecordDialog(this, R.string.hint_clear_viewed_record,
                new DialogUtil.OnBtnClickCallback() {
                    @Override
                    public void onSubmit() {
                        // Clearing all records sends no parameters, only an empty map.
                        mPresenter.clearViewedRecord(Collections.emptyMap());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void clearViewedRecordSuccess() {
        // Rows are dropped locally only after the server reports success, so a failed clear leaves
        // the list as it was.
        adapter.removeAll();
        showEmptyState();
    }
}
