/*
 * Shows a contributor leaderboard with day, week and year tabs, a top-three header filled from the
 * all-time list, the viewer's own standing, and a flow for challenging a listed user. Reloads of
 * the selected tab go through loadData(), which first fetches per-type row limits into settingMap
 * and, once that request finishes, calls loadData(int) with the current rankType. A type 0 (ALL)
 * request only feeds the header view, while the other types replace rankUserEntityList and refresh
 * the adapter and the own-rank row. The fields rankType, spikeStatus and rankNumber are shared
 * state: tab changes reset spikeStatus to 0, showMineRank and the checkbox set it from whether
 * rankNumber is "1", and the next request sends it as displaySurpass.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivatix.ui.view.RiceRollContributorView;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import com.valvivio.video.bean.user.ContributorSettingEntity;
import com.valvivio.video.bean.user.ContributorSettingListEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.activity.HonorListActivity;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh listener, so a pull reloads the selected tab through onRefresh.
 */
public class ContributorRankActivity extends BaseInjectActivity implements OnRefreshListener {
    @BindView(com.ccvideo.R.id.fl_common_title)
    View titleLayout;
    /**
     * Header view for the top three; only the type 0 (ALL) response writes to it.
     */
    @BindView(com.ccvideo.R.id.rice_roll_contributor_view)
    RiceRollContributorView mRiceRollContributorView;
    @BindView(com.qzlemontea.R.id.iv_common_back)
    AppCompatImageView backBtn;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(com.qzlemontea.R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * The three tab labels are paired with indicator views (day/index_0, week/index_1,
     * year/index_2), and updateTabView styles each pair together.
     */
    @BindView(com.ccvideo.R.id.tab_day)
    AppCompatTextView dayTab;
    @BindView(com.ccvideo.R.id.index_0)
    View dayView;
    @BindView(com.ccvideo.R.id.tab_week)
    AppCompatTextView weekTab;
    @BindView(com.ccvideo.R.id.index_1)
    View weekView;
    @BindView(com.ccvideo.R.id.tab_year)
    AppCompatTextView yearTab;
    @BindView(com.ccvideo.R.id.index_2)
    View yearView;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.qzlemontea.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.ccvideo.R.id.contribute_rank_content_layout)
    View rootLayout;
    @BindView(com.qzlemontea.R.id.rl_rank_layout)
    RelativeLayout rankLayout;
    @BindView(com.qzlemontea.R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(com.qzlemontea.R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    /**
     * Its checked state decides the label text and the flag passed to mAdapter.setSpikeStatus;
     * several paths force it back to checked.
     */
    @BindView(com.qzlemontea.R.id.spikeCheck)
    AppCompatCheckBox spikeCB;

    private ContributorAdapter mAdapter;

    /**
     * Taken from the "extra_user_id" intent extra; sent as the list owner "name" and as
     * "anchorName" when challenging.
     */
    private String mUserName;
    /**
     * Set by a failed list request so onComplete shows the error layout instead of the empty one;
     * cleared at the end of onComplete.
     */
    protected boolean mLoadError;
    // 榜单类型：0 ALL，1 DAY，2 WEEK，3 YEAR
    private int rankType = 1;

    /**
     * The same list instance is passed to the adapter and refilled in place; the item click
     * handler indexes into it by adapter position.
     */
    private List<ContributorListBean> rankUserEntityList = new ArrayList<>();
    /**
     * Result of Utils.isNumeric on the response's rank description; "1" means the viewer is first,
     * and it is reset to "" when the viewer has no rank.
     */
    private String rankNumber;
    /**
     * 请求参数 displaySurpass 的值
     **/
    private int spikeStatus = 0;
    /**
     * The three dialogs are created on first use and then reused.
     */
    private PrepareSpikeDialog prepareSpikeDialog;
    private SuccessSpikeDialog successSpikeDialog;
    private RankFirstDialog rankFirstDialog;
    /**
     * Maps rank type to the maximum row count; replaced with an empty map at the start of each
     * settings fetch.
     */
    private HashMap<Integer, Integer> settingMap;

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_contributor_rank;
    }

    @Override
    protected void loadData() {
        // Fetches the row limits first and loads the list for rankType only after that request
        // finishes.
        getContributorSetting(rankType);
    }

    @Override
    protected void initViews() {
        setFullscreen();
        StatusBarUtil.setDarkMode(this);
        setStatusBarColor(android.R.color.transparent);
        // The id of the user whose contributors are listed.
        mUserName = getIntent().getStringExtra("extra_user_id");
        mTitleTv.setText("尊贵榜");
        mAdapter = new ContributorAdapter(mActivity, rankUserEntityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is enabled; each list request asks for one page starting at 0.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);

        mAdapter.setOnSpikeListClickListener(new ContributorAdapter.OnSpikeListClickListener() {
            @Override
            public void startSpike(ContributorListBean bean) {
                // The challenge cost is looked up for the tab that is currently selected.
                getSurpassInfo(mUserName,bean.getUser().getName(),rankType);
            }
        });
        mAdapter.setOnItemClickListener(new ContributorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (rankUserEntityList.size() > 0) {
                    // Opens the profile only for a named, non-stealth user who is not the
                    // logged-in user.
                    if (!TextUtils.isEmpty(rankUserEntityList.get(position).getUser().getName())
                            && !rankUserEntityList.get(position).getUser().getStealth() && !rankUserEntityList.get(position).getUser().getName().equals(YZBApplication.getUser_2().getName())
                    ) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("extra_user_id", rankUserEntityList.get(position).getUser().getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
        // Marks the day tab as selected to match the default rankType of 1.
        updateTabView(dayTab, dayView, true);
        mRiceRollContributorView.setOnContributorClickListener((userId, isTour) -> {
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // Taps on tour entries or on the logged-in user do nothing.
            if (userId != null && !isTour && !userId.equals(YZBApplication.getUser_2().getName())
            ) {
                // A non-empty "key_rank_click" preference sends the tap to the honor list of the
                // list owner instead of to the tapped user's profile.
                String nobleCode = Preferences.getInstance().getString("key_rank_click");
                if (TextUtils.isEmpty(nobleCode)) {
                    Intent intent = new Intent(this, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", userId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, HonorListActivity.class);
                    intent.putExtra("userName", mUserName);
                    intent.putExtra("mIsSolo", false);
                    intent.putExtra("mIsLiving", false);
                    intent.putExtra("vid", "");
                    this.startActivity(intent);
                }

            }
        });
        // Requests the all-time list for the header; the selected tab's list is requested
        // separately through loadData().
        loadData(0);
    }

    @Override
    @OnClick({com.ccvideo.R.id.tab_0, com.ccvideo.R.id.tab_1, com.ccvideo.R.id.tab_2, com.qzlemontea.R.id.spikeCheck, com.qzlemontea.R.id.iv_common_back})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            // The tab ids map to rank types: tab_0 to 1 (DAY), tab_1 to 2 (WEEK), tab_2 to 3
            // (YEAR).
            case com.ccvideo.R.id.tab_0:
                updateTabState(1);
                break;
            case com.ccvideo.R.id.tab_1:
                updateTabState(2);
                break;
            case com.ccvideo.R.id.tab_2:
                updateTabState(3);
                break;
            case com.qzlemontea.R.id.spikeCheck:
                // A first-placed viewer gets the RankFirstDialog, and the checkbox is forced back
                // to checked so the toggle does not stick.
                if ("1".equals(rankNumber)) {
                    spikeStatus = 0;
                    if (rankFirstDialog == null) {
                        rankFirstDialog = new RankFirstDialog(mActivity);
                    }
                    rankFirstDialog.show();
                    spikeCB.setChecked(true);
                } else {
                    // Any other viewer gets displaySurpass 1; the checkbox only switches the label
                    // and the adapter flag, which is the inverse of the checked state.
                    spikeStatus = 1;
                    if (spikeCB.isChecked()) {
                        spikeCB.setText(mActivity.getString(com.ccvideo.R.string.spike_rank));
                    } else {
                        spikeCB.setText(mActivity.getString(com.ccvideo.R.string.think_again));
                    }
                    mAdapter.setSpikeStatus(spikeCB.isChecked() ? false : true);
                }
                // Reloads with the new spikeStatus; showMineRank then recomputes the checkbox
                // state from the fresh rank.
                loadData();

                break;
        }
    }

    /**
     * 本地控制最多显示条数
     *
     * @param type 榜单类型
     */
    private void loadData(int type) {
        // Defaults to 20 rows. If settingMap has no entry for the type, get returns null and
        // unboxing it throws, so the catch restores 20 (for example, a map of {1=50} with type 2
        // gives 20).
        int rankNum = 20;
        if (settingMap != null) {
            try {
                rankNum = settingMap.get(type);
            } catch (Exception e) {
                e.printStackTrace();
                rankNum = 20;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", mUserName);
        // Any type outside 0 to 3 sends no "type" parameter.
        switch (type) {
            case 0:
                params.put("type", "ALL");
                break;
            case 1:
                params.put("type", "DAY");
                break;
            case 2:
                params.put("type", "WEEK");
                break;
            case 3:
                params.put("type", "YEAR");
                break;
            default:
                break;
        }
        params.put("start", "0");
        params.put("count", "" + rankNum);
        // The display flag goes out as "0" or "1" from spikeStatus.
        params.put("displaySurpass", "" + spikeStatus);
        IApi.INSTANCE.contributorList(params).subscribe(new SimpleObserver<ContributorBean>() {
            @Override
            protected void onError(ApiException e) {
                mLoadError = true;
                SingleToast.show(mActivity, e.getMessage());
            }

            @Override
            public void onNext(ContributorBean contributorBean) {
                // Type 0 feeds only the header view and leaves rankUserEntityList untouched.
                if (type == 0) {
                    List<ContributorListBean> allRankUserList = contributorBean.getUsers().getList();
                    for (int i = 0; i < allRankUserList.size(); i++) {
                        ContributorListBean bean = allRankUserList.get(i);
                        String uid = bean.getUser().getName();
                        String nickname = bean.getUser().getNickname();
                        String logoUrl = bean.getUser().getLogoUrl();
                        try {
                            String finalLogoUrl = logoUrl;
                            boolean isStealth = bean.getUser().getStealth();
                            // Stays null for entries past the third, and for the top three when a
                            // custom frame path is stored, which leaves the synchronous call below
                            // without a frame.
                            Drawable avatarDrawable = null;
                            if (i == 0) {
                                // The first three slots each check a stored frame image path; with
                                // none, a bundled frame resource is used directly.
                                String path = Preferences.getInstance().getString("living_zong_bang_1", ""); // 取出存的字符串
                                if (TextUtils.isEmpty(path)) {
                                    avatarDrawable = ResourcesCompat.getDrawable(getResources(), com.ccvideo.R.mipmap.icon_rice_roll_contributor_avatar_frame_1, null);
                                } else {
                                    // Loads the stored frame asynchronously and sets the same slot
                                    // a second time when the drawable arrives, replacing the
                                    // frameless entry set just below.
                                    Glide.with(ContributorRankActivity.this).asDrawable().load(path).into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            mRiceRollContributorView.setContributor(0, uid, finalLogoUrl, nickname, resource, isStealth);
                                        }
                                    });
                                }
                            } else if (i == 1) {
                                String path = Preferences.getInstance().getString("living_zong_bang_2", ""); // 取出存的字符串
                                if (TextUtils.isEmpty(path)) {
                                    avatarDrawable = ResourcesCompat.getDrawable(getResources(), com.ccvideo.R.mipmap.icon_rice_roll_contributor_avatar_frame_2, null);
                                } else {
                                    Glide.with(ContributorRankActivity.this).asDrawable().load(path).into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            mRiceRollContributorView.setContributor(1, uid, finalLogoUrl, nickname, resource, isStealth);
                                        }
                                    });
                                }
                            } else if (i == 2) {
                                String path = Preferences.getInstance().getString("living_zong_bang_3", ""); // 取出存的字符串
                                if (TextUtils.isEmpty(path)) {
                                    avatarDrawable = ResourcesCompat.getDrawable(getResources(), com.ccvideo.R.mipmap.icon_rice_roll_contributor_avatar_frame_3, null);
                                } else {
                                    Glide.with(ContributorRankActivity.this).asDrawable().load(path).into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            mRiceRollContributorView.setContributor(2, uid, finalLogoUrl, nickname, resource, isStealth);
                                        }
                                    });
                                }
                            }
                            // Runs for every entry. For the top three with a stored path it sets
                            // the slot without a frame before the Glide callback fills it in.
                            mRiceRollContributorView.setContributor(i, uid, logoUrl, nickname, avatarDrawable, isStealth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }else {
                    // Drops responses that arrive after the activity starts finishing or after the
                    // user switched tabs, so an old request cannot overwrite the list of the new
                    // tab.
                    if (contributorBean == null || isFinishing() || type != rankType) {
                        return;
                    }
                    rankUserEntityList.clear();
                    rankUserEntityList.addAll(contributorBean.getUsers().getList());
                    // Must be set before showMineRank, which reads rankNumber to decide the
                    // checkbox and spikeStatus.
                    rankNumber = Utils.isNumeric(contributorBean.getRankDesc());
                    createHeaderDataList();
                    showMineRank(contributorBean);
                    mAdapter.setDataList(rankUserEntityList);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after responses of both list types; the visibility checks use whatever
                // rankUserEntityList holds at that moment.
                mRefreshLayout.finishRefresh();

                // A non-empty list shows the list and checkbox. Otherwise the checkbox is hidden
                // and the error or empty layout is shown, depending on mLoadError.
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
                mLoadError = false;
            }
        });
    }

    /**
     * Fills settingMap from the server's per-type counts, then loads the list for the given type.
     */
    private void getContributorSetting(int type) {
        settingMap = new HashMap<>();
        ApiHelper.getInstance(YZBApplication.getApp()).getContributorSetting(
                this,
                new LotusCallback<ContributorSettingListEntity>() {
                    @Override
                    public void onSuccess(Response<ContributorSettingListEntity> response) {
                        if (response == null) {
                            return;
                        }
                        ContributorSettingListEntity body = response.body();
                        if (body == null) {
                            return;
                        }
                        ArrayList<ContributorSettingEntity> rankNumList = body.getRankNum();
                        // Entries with the same type overwrite earlier ones, so the last count
                        // wins.
                        for (int i = 0; i < rankNumList.size(); i++) {
                            ContributorSettingEntity setting = rankNumList.get(i);
                            settingMap.put(setting.getType(), setting.getCount());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The list load is triggered from onFinish rather than onSuccess, so it
                        // still runs when the early returns above leave the map empty, and
                        // loadData(int) then falls back to 20 rows.
                        loadData(type);
                    }
                });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * 为列表数据设置排名序号
     */
    private void createHeaderDataList() {
        // Sets 1-based positions, so the first row gets 1 and the third gets 3.
        if (rankUserEntityList.size() > 0) {
            for (int i = 0; i < rankUserEntityList.size(); i++) {
                rankUserEntityList.get(i).setIndex(i+1);
            }
        }
    }

    /**
     * Switches to rank type 1, 2 or 3 and reloads; selecting the tab that is already active does
     * nothing.
     */
    private void updateTabState(int index) {
        if (index == rankType) {
            return;
        }
        // Resets the challenge state so the new tab is first requested with displaySurpass 0; the
        // list is cleared before rankType changes.
        spikeStatus = 0;
        spikeCB.setChecked(true);
        spikeCB.setText(getString(com.ccvideo.R.string.spike_rank));
        rankUserEntityList.clear();
        rankType = index;
        if (1 == index) {
            updateTabView(dayTab, dayView, true);
            updateTabView(weekTab, weekView, false);
            updateTabView(yearTab, yearView, false);
        } else if (2 == index) {
            updateTabView(dayTab, dayView, false);
            updateTabView(weekTab, weekView, true);
            updateTabView(yearTab, yearView, false);
        } else if (3 == index) {
            updateTabView(dayTab, dayView, false);
            updateTabView(weekTab, weekView, false);
            updateTabView(yearTab, yearView, true);
        }
        spikeCB.setChecked(true);
        loadData();
    }

    /**
     * A selected tab gets purple bold text and a visible indicator. An unselected tab gets the
     * colorBlack3 color, normal weight and an invisible indicator that still keeps its space.
     */
    private void updateTabView(TextView tabView, View indexView, boolean isSelect) {
        if (isSelect) {
            tabView.setTextColor(Color.parseColor("#A554F4"));
            tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indexView.setVisibility(View.VISIBLE);
        } else {
            tabView.setTextColor(ContextCompat.getColor(this, com.ccvideo.R.color.colorBlack3));
            tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            indexView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取挑战需要消耗的金额信息
     *
     * @param anchorName  主播id
     * @param rankName    被挑战人id
     * @param rankingType 榜单类型（0 ALL，1 DAY，2 WEEK，3 YEAR）
     */
    private void getSurpassInfo(String anchorName, String rankName, int rankingType) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorName);
        params.put("rankName", rankName);
        // Uses the same type mapping as loadData(int), for example 2 becomes "WEEK"; an unknown
        // type sends an empty string.
        params.put("type", rankingType == 0 ? "ALL" : rankingType == 1 ? "DAY" : rankingType == 2 ? "WEEK" : rankingType == 3 ? "YEAR" : "");
        // Tagging the request with the activity groups it under this activity in OkGo.
        PostRequest<SurpassInfoEntity> request = OkGo.<SurpassInfoEntity>post(ApiConstant.getGetContributorSurpassinfo())
                .tag(this)
                .params(params);
        request.executeLotus(new LotusCallback<SurpassInfoEntity>() {
            @Override
            public void onSuccess(Response<SurpassInfoEntity> response) {
                SurpassInfoEntity body = response.body();
                // Skips the dialog when there is no body or the activity is finishing.
                if (body == null || isFinishing()) {
                    return;
                }
                if (prepareSpikeDialog == null) {
                    prepareSpikeDialog = new PrepareSpikeDialog(mActivity);
                }

                // Passes the needed and current coin amounts, the rank type and the same request
                // params to the confirm dialog.
                prepareSpikeDialog.ShowDialog(body.getAnchorName(), body.getNeedEcoin(), body.getCurrentEcoin(), rankingType, params,"");
                prepareSpikeDialog.setOnSurpassRankListener(new PrepareSpikeDialog.OnSurpassRankListener() {
                    @Override
                    public void sucessSurpassRank() {
                        if (successSpikeDialog == null) {
                            successSpikeDialog = new SuccessSpikeDialog(mActivity);
                        }
                        // The dismiss listener is set again on each success, and the latest one
                        // replaces the earlier one.
                        successSpikeDialog.setOnDimissListener(new SuccessSpikeDialog.OnDimissListener() {
                            @Override
                            public void dimissListener() {
                                // After a successful challenge, resets to displaySurpass 0 and
                                // reloads; the checkbox is reset while the asynchronous request
                                // runs.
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

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                SingleToast.show(mActivity, msg);
            }

            @Override
            public void onError(Response<SurpassInfoEntity> response) {
                super.onError(response);
            }
        });
    }


    /**
     * Derives the challenge state from rankNumber and fills the own-rank row from the response.
     */
    private void showMineRank(ContributorBean rank) {
        // A first-placed viewer is forced to displaySurpass 0 and a checked box; anyone else gets
        // 1, and the checkbox keeps whatever state it had.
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
        // The adapter flag is the inverse of the checked state: checked gives false, unchecked
        // gives true.
        mAdapter.setSpikeStatus(spikeCB.isChecked() ? false : true);
        // A positive rank shows the score and the rank description. A rank of zero or less clears
        // rankNumber, so a later checkbox tap does not take the first-place path.
        if (rank.getRank() > 0) {
            tvValue.setText(String.format(mActivity.getString(com.ccvideo.R.string.rice_rank_count),rank.getRankScore()));
            String value = rank.getRankDesc();
            // A numeric rank number gets the two-color highlight from Utils.setColorBg; a
            // non-numeric description is shown as plain color_3 text.
            if (!TextUtils.isEmpty(rankNumber)) {
                Utils.setColorBg(mActivity, tvRank, value, com.ccvideo.R.color.color_3, com.ccvideo.R.color.pk_color, 0xffffffff);
            } else {
                tvRank.setText(value);
                tvRank.setTextColor(mActivity.getResources().getColor(com.ccvideo.R.color.color_3));
            }

        } else {
            rankNumber = "";
            tvRank.setText(com.ccvideo.R.string.not_on_the_list);
            tvValue.setText(com.ccvideo.R.string.hurry_to_brush_gift);
        }
    }


    /**
     * Hides the list and shows the rank placeholder icon with the no-data title.
     */
    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(com.ccvideo.R.drawable.icon_empty_rank, getString(com.ccvideo.R.string.empty_no_data_title));
    }

    /**
     * Shows the same icon and title as showErrorLayout.
     */
    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(com.ccvideo.R.drawable.icon_empty_rank, getString(com.ccvideo.R.string.empty_no_data_title));
    }
}
