/*
 * Shows the cumulative ("ALL") contributor ranking for a user whose name arrives in the intent,
 * and pull-to-refresh reloads it. initViews reads that name and wires the adapter and listeners,
 * then loadData fetches the first page, numbers the entries, updates the viewer's own rank row and
 * the spike checkbox, and picks list, empty or error display when the request completes.
 * spikeStatus and rankNumber are shared by loadData, showMineRank and the click handler, and every
 * checkbox tap triggers a refetch. Tapping an entry's spike button runs getSurpassInfo, whose
 * dialog chain ends by resetting spikeStatus to 0 and reloading.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.qzlemontea.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.PrepareSpikeDialog;
import com.valvivio.video.activity_new.dialog.RankFirstDialog;
import com.valvivio.video.activity_new.dialog.SuccessSpikeDialog;
import com.valvivio.video.adapter_new.ContributorAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:贡献榜-累计贡献
 */
@Deprecated
public class TotalContributorRankActivity extends BaseInjectActivity implements OnRefreshListener {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(R.id.spikeCheck)
    AppCompatCheckBox spikeCB;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.rl_rank_layout)
    RelativeLayout rankLayout;

    /**
     * The adapter is built on this same list and is handed it again after each load; it is cleared
     * and refilled on every successful response rather than appended to.
     */
    private List<ContributorListBean> rankUserEntityList = new ArrayList<>();
    private String mUserName; // 用户名，用于查询排行
    private ContributorAdapter mAdapter;
    /**
     * Set only by the request's error callback; onComplete reads it to choose the error or empty
     * display, then resets it.
     */
    protected boolean mLoadError;
    private RankFirstDialog rankFirstDialog;
    /**
     * Result of Utils.isNumeric on the server's rankDesc; the value "1" is treated as "viewer
     * ranks first", and showMineRank sets it to "" when the viewer is not ranked.
     */
    private String rankNumber;
    private PrepareSpikeDialog prepareSpikeDialog;
    private SuccessSpikeDialog successSpikeDialog;
    /**
     * Holds 0 or 1; showMineRank, the checkbox handler and the success dialog's dismissal all
     * write it, and the next loadData sends it.
     */
    private int spikeStatus = 0;// 作为 displaySurpass 参数提交

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_total_contributor_rank;
    }

    @Override
    protected void loadData() {
        // Only the first page is ever requested: 20 entries, or 100 when the ranked user is the
        // logged-in user.
        int start = 0;
        int count = 20;
        // A null mUserName skips this branch; for the logged-in user's own list the personal rank
        // row is hidden.
        if (this.mUserName != null && this.mUserName.equals(YZBApplication.getUser_2().getName())) {
            count = 100;
            rankLayout.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", mUserName);
        params.put("type", "ALL");
        params.put("start", start + "");
        params.put("count", count + "");
        params.put("displaySurpass", spikeStatus + "");
        IApi.INSTANCE.contributorList(params).
                subscribe(new SimpleObserver<ContributorBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Only records the failure; the visible result is decided where mLoadError
                        // is read.
                        mLoadError = true;
                    }

                    @Override
                    public void onNext(ContributorBean bean) {
                        if (bean != null) {
                            // The activity is closing, so the views are not touched.
                            if (isFinishing()) {
                                return;
                            }
                            rankUserEntityList.clear();
                            rankUserEntityList.addAll(bean.getUsers().getList());
                            // Must run before showMineRank, which reads rankNumber to set the
                            // checkbox and rank colouring.
                            rankNumber = Utils.isNumeric(bean.getRankDesc());
                            // Gives each entry its 1-based position, e.g. the third user gets
                            // index 3.
                            createHeaderDataList();
                            showMineRank(bean);
                            mAdapter.setDataList(rankUserEntityList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRefreshLayout.finishRefresh();
                        // A non-empty list shows the list and checkbox; an empty one hides the
                        // checkbox and shows the error state if the load failed, otherwise the
                        // empty state.
                        if (rankUserEntityList.size() > 0) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            spikeCB.setVisibility(View.VISIBLE);
                            emptyLayout.hide();
                        } else {
                            spikeCB.setVisibility(View.GONE);
                            if (mLoadError) {
                                showErrorLayout();
                            } else {
                                showEmptyLayout();
                            }
                        }
                        // Cleared so the next load's error detection starts fresh.
                        mLoadError = false;
                    }
                });
    }


    @Override
    protected void initViews() {
        // Despite the key, this value is used as a user name: sent as the "name" parameter and
        // compared with user names.
        mUserName = getIntent().getStringExtra("extra_user_id");
        mTitleTv.setText(com.ccvideo.R.string.asset_rank_total);
        mAdapter = new ContributorAdapter(mActivity, rankUserEntityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is enabled, matching loadData, which always asks for the first
        // page.
        mRefreshLayout.setEnableLoadMore(false);//是否启用加载
        mRefreshLayout.setEnableAutoLoadMore(false);//是否在滚动到底部时自动加载
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnSpikeListClickListener(new ContributorAdapter.OnSpikeListClickListener() {
            @Override
            public void startSpike(ContributorListBean entity) {
                // Type 0 maps to "ALL", the same period as this cumulative list.
                getSurpassInfo(mUserName, entity.getUser().getName(), 0);
            }
        });
        mAdapter.setOnItemClickListener(new ContributorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens a profile only for an entry with a non-empty name that is not stealth and
                // is not the logged-in user; position indexes rankUserEntityList directly.
                if (rankUserEntityList.size() > 0 && !TextUtils.isEmpty(rankUserEntityList.get(position).getUser().getName()) &&
                        !rankUserEntityList.get(position).getUser().getStealth() && !rankUserEntityList.get(position).getUser().getName().equals(YZBApplication.getUser_2().getName())) {
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", rankUserEntityList.get(position).getUser().getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }
        });
    }


    /**
     * Does nothing on an empty list.
     */
    private void createHeaderDataList() {
        if (rankUserEntityList.size() > 0) {
            for (int i = 0; i < rankUserEntityList.size(); i++) {
                ContributorListBean bean = rankUserEntityList.get(i);
                bean.setIndex(i + 1);
            }
        }
    }

    @OnClick({R.id.iv_common_back, R.id.spikeCheck})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.spikeCheck:
                // When the viewer already ranks first, the tap does not toggle: the checkbox is
                // forced back to checked and rankFirstDialog is shown instead.
                if ("1".equals(rankNumber)) {
                    spikeStatus = 0;
                    if (rankFirstDialog == null) {
                        rankFirstDialog = new RankFirstDialog(mActivity);
                    }
                    rankFirstDialog.show();
                    spikeCB.setChecked(true);
                } else {
                    // Otherwise the label follows the new checked state, and the adapter receives
                    // the inverse of that state.
                    spikeStatus = 1;
                    if (spikeCB.isChecked()) {
                        spikeCB.setText(mActivity.getString(com.ccvideo.R.string.spike_rank));
                    } else {
                        spikeCB.setText(mActivity.getString(com.ccvideo.R.string.think_again));
                    }
                    mAdapter.setSpikeStatus(!spikeCB.isChecked());
                }
                // Refetches in both branches; the response then runs showMineRank, which
                // recomputes spikeStatus, checkbox and label from the new rankNumber.
                loadData();
                break;
        }
    }

    /**
     * Applies the same first-place rule as the click handler, then fills the viewer's rank row
     * from the response.
     */
    private void showMineRank(ContributorBean bean) {
        if ("1".equals(rankNumber)) {
            spikeStatus = 0;
            spikeCB.setChecked(true);
        } else {
            spikeStatus = 1;
        }
        if (spikeCB.isChecked()) {
            spikeCB.setText(mActivity.getString(com.ccvideo.R.string.spike_rank));
        } else {
            spikeCB.setText(mActivity.getString(com.ccvideo.R.string.think_again));
        }
        mAdapter.setSpikeStatus(!spikeCB.isChecked());
        // A rank above 0 shows the score and rankDesc, coloured by Utils.setColorBg only when
        // rankNumber is non-empty; otherwise the "not on the list" texts replace them.
        if (bean.getRank() > 0) {
            tvValue.setText(String.format(mActivity.getString(com.ccvideo.R.string.rice_rank_count), bean.getRankScore()));
            String rankDesc = bean.getRankDesc();
            if (!TextUtils.isEmpty(rankNumber)) {
                Utils.setColorBg(mActivity, tvRank, rankDesc, com.ccvideo.R.color.color_3, com.ccvideo.R.color.pk_color, -1);
            } else {
                tvRank.setText(rankDesc);
                tvRank.setTextColor(mActivity.getResources().getColor(com.ccvideo.R.color.color_3));
            }
        } else {
            rankNumber = "";
            tvRank.setText(com.ccvideo.R.string.not_on_the_list);
            tvValue.setText(com.ccvideo.R.string.hurry_to_brush_gift);
        }
    }


    /**
     * Shows the empty state with the shared rank drawable and title.
     */
    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(com.ccvideo.R.drawable.icon_empty_rank, getString(com.ccvideo.R.string.empty_no_data_title));
    }

    /**
     * Produces the same display as showEmptyLayout.
     */
    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(com.ccvideo.R.drawable.icon_empty_rank, getString(com.ccvideo.R.string.empty_no_data_title));
    }


    /**
     * Maps type 0, 1, 2, 3 to ALL, DAY, WEEK, YEAR and any other value to "". The map is final
     * because the dialog receives it too.
     */
    private void getSurpassInfo(String name, final String toName, final int type) {
        final Map<String, String> map = new HashMap<>();
        map.put("anchorName", name);
        map.put("rankName", toName);
        String param = type == 0 ? "ALL" : type == 1 ? "DAY" : type == 2 ? "WEEK" :
                type == 3 ? "YEAR" : "";
        map.put("type", param);
        OkGo.<SurpassInfoEntity>post(ApiConstant.getGetContributorSurpassinfo()).tag(this).params(map).executeLotus(new LotusCallback<SurpassInfoEntity>() {
            @Override
            public void onSuccess(Response<SurpassInfoEntity> response) {
                SurpassInfoEntity surpassInfoBean = response.body();
                // A null body or a finishing activity shows no dialog.
                if (surpassInfoBean != null && !isFinishing()) {
                    // The dialog is created once and reused, but a fresh surpass listener is set
                    // on every successful response.
                    if (prepareSpikeDialog == null) {
                        prepareSpikeDialog = new PrepareSpikeDialog(mActivity);
                    }
                    prepareSpikeDialog.ShowDialog(surpassInfoBean.getAnchorName(),
                            surpassInfoBean.getNeedEcoin(),
                            surpassInfoBean.getCurrentEcoin(),
                            type, map, "");
                    prepareSpikeDialog.setOnSurpassRankListener(new PrepareSpikeDialog.OnSurpassRankListener() {
                        @Override
                        public void sucessSurpassRank() {
                            if (successSpikeDialog == null) {
                                successSpikeDialog = new SuccessSpikeDialog(mActivity);
                            }
                            successSpikeDialog.setOnDimissListener(new SuccessSpikeDialog.OnDimissListener() {
                                @Override
                                public void dimissListener() {
                                    // After a successful surpass the list is reloaded with
                                    // spikeStatus 0 and the checkbox is shown checked.
                                    spikeStatus = 0;
                                    loadData();
                                    spikeCB.setChecked(true);
                                    spikeCB.setText(getString(com.ccvideo.R.string.spike_rank));
                                }
                            });
                            successSpikeDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                // The server's error message is shown to the user as a toast.
                SingleToast.show(mActivity, errorMsg);
            }

            @Override
            public void onError(Response<SurpassInfoEntity> response) {
                super.onError(response);
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }
}
