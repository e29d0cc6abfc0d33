/*
 * Shows two fan-group lists on one screen, and two title tabs switch between them: the groups the
 * user has joined, paged 20 at a time through the refresh layout, and the user's own group, built
 * as one header entry followed by its members. loadData fetches both lists once. After that,
 * pull-to-refresh, load-more and event-bus messages reload only the list that the mIsMine flag
 * selects. Each list is the exact instance its FansGroupRvAdapter was built around, so the
 * callbacks change it in place and then notify the adapter. Both tabs share one SmartRefreshLayout
 * and one EmptyLayout, so each tab switch and each finished request decides which views are
 * visible.
 */
package com.valvivio.video.activity_new;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.FansGroupRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.MemberListEntity;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansGroupActivity extends BaseInjectActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key read in initViews. When it is true, CheckTitle colors the selected tab
     * violet instead of the plain dark color.
     */
    public static final String KEY_SHOW_EVENT = "is_from_living";
    @BindView(R.id.tv_join_groups)
    AppCompatTextView tvJoinGroup;
    @BindView(R.id.tv_mine_group)
    AppCompatTextView tvMineGroup;
    @BindView(com.qzlemontea.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.JoinRecycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.MineRecycler_view)
    RecyclerView MineRecyclerView;
    @BindView(com.qzlemontea.R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Backs the joined tab over fansGroupList, while mMineAdapter wraps myFansGroupList for the
     * own-group tab.
     */
    private FansGroupRvAdapter mAdapter;
    private FansGroupRvAdapter mMineAdapter;

    private List<MineFansGroupEntity> fansGroupList;
    private List<MineFansGroupEntity> myFansGroupList;
    /**
     * Set when a joined-groups request fails and read by that request's onFinish to choose between
     * the error and empty layouts. It is reset to false at the end of each joined-groups request.
     */
    protected boolean mLoadError;
    /**
     * True while the own-group tab is selected. It starts false, so refreshes and event reloads go
     * to the joined tab until the user switches.
     */
    private boolean mIsMine;
    /**
     * Paging cursor for the joined list. It is 0 on a fresh load and then takes the next value
     * from each usable response. A negative value stops further requests.
     */
    private int mIndex = 0;

    /**
     * Header entry for the own group. It is rebuilt on each successful options response and kept
     * between requests.
     */
    private MineFansGroupEntity fansHeadEntity;
    /**
     * Members from the latest options response that carried a member list. It is cleared only when
     * such a list arrives, so a failed request keeps the previous members.
     */
    private List<MineFansGroupEntity> fansMemberList;
    private boolean isFromLiving;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mine_fans_group;
    }


    /**
     * Codes 56 and 60 both reload whichever tab is selected; RenameFansActivity posts 56 after a
     * successful rename. The handler runs on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (isFinishing() || message == null) {
            return;
        }
        if (message.getWhat() == 56) {
            if (!mIsMine) {
                getJoinGroupData(false);
            } else {
                getMineFansGroup();
            }
        } else if (message.getWhat() == 60) {
            if (!mIsMine) {
                getJoinGroupData(false);
            } else {
                getMineFansGroup();
            }
        }
    }


    @Override
    protected void loadData() {
        // Loads both lists at start so that either tab already has data when it is selected.
        getJoinGroupData(false);
        getMineFansGroup();
    }

    @Override
    protected void initViews() {
        // Registers before any request is made, so a rename finished on another screen reloads
        // this one while it is open.
        registerEventBus();
        myFansGroupList = new ArrayList<>();
        fansGroupList = new ArrayList<>();
        fansMemberList = new ArrayList<>();
        // The adapters keep these exact list instances, so the lists must only be cleared and
        // refilled, never reassigned.
        mAdapter = new FansGroupRvAdapter(mActivity, fansGroupList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        mMineAdapter = new FansGroupRvAdapter(mActivity, myFansGroupList);
        MineRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        MineRecyclerView.setAdapter(mMineAdapter);
        // Load-more is enabled for both tabs, but onLoadMore finishes it immediately on the
        // own-group tab.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollDrag(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        isFromLiving = getIntent().getBooleanExtra(KEY_SHOW_EVENT, false);
    }

    /**
     * 请求加入的粉丝组数据
     */
    private void getJoinGroupData(final boolean isLoadMore) {
        // A request that is not a load-more restarts paging from 0.
        if (!isLoadMore) {
            mIndex = 0;
        }
        // A negative cursor, taken from an earlier response's next value, ends paging. Both
        // indicators are finished without sending a request.
        if (mIndex < 0) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Example: if the first page returned next = 20, the following load-more sends start=20
        // and count=20.
        params.put("start", "" + mIndex);
        params.put("count", "20");
        ApiHelper.mineFansGroup(this, params, new LotusCallback<MemberListEntity>() {
            @Override
            public void onSuccess(Response<MemberListEntity> response) {
                MemberListEntity memberList = response.body();
                // A null body or list leaves the current items untouched, but the adapter is still
                // notified below.
                if (!isFinishing() && memberList != null && memberList.getList() != null) {
                    if (!isLoadMore) {
                        fansGroupList.clear();
                    }
                    for (MineFansGroupEntity memberListBean : memberList.getList()) {
                        // Every joined-group entry is flagged to show renew and marked as data
                        // type 2 before it reaches the adapter.
                        memberListBean.setShowRenew(true);
                        memberListBean.setDataType(2);
                    }
                    fansGroupList.addAll(memberList.getList());
                    // The cursor only advances on a usable response, so a failed load-more asks
                    // for the same start again.
                    mIndex = memberList.getNext();
                }
                // Applied to the whole accumulated list after each page is appended.
                removeDuplicateData(fansGroupList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // Records the failure for onFinish below.
                mLoadError = true;
                SingleToast.show(mActivity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Finishes only the indicator that this request started.
                if (isLoadMore) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                // A non-empty list shows the joined recycler. Otherwise a recorded failure leads
                // to showErrorLayout and a clean empty result leads to showEmptyLayout.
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
                // Cleared so the next request starts without a stale failure.
                mLoadError = false;
            }

        });
    }

    /**
     * 获取自己的粉丝组
     */
    private void getMineFansGroup() {
        // Empties the own list and notifies the adapter at once, so the old entries disappear
        // while the request is in flight.
        emptyLayout.hide();
        myFansGroupList.clear();
        mMineAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        // Asks for options under the current user's name, so this tab always shows the user's own
        // group.
        params.put("anchorName", YZBApplication.getUser_2().getName());
        ApiHelper.FansGroupOptions(this, params, new LotusCallback<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                if (response == null || isFinishing()) {
                    return;
                }
                FansOptionsEntity optionsEntity = response.body();
                if (optionsEntity == null) {
                    return;
                }
                // Builds a new header from the response. The logo comes from the current user, not
                // from the response.
                fansHeadEntity = new MineFansGroupEntity();
                //粉丝组名字
                fansHeadEntity.setGroupName(optionsEntity.getName());
                //粉丝组logo
                fansHeadEntity.setLogoUrl(YZBApplication.getUser_2().getLogourl());
                //本月排名
                fansHeadEntity.setMonthRank(optionsEntity.getThisMonthRank());
                //本月总经验值
                fansHeadEntity.setExpOfMonth(optionsEntity.getThisMonthExp());
                //成员数量
                fansHeadEntity.setMemberCount(optionsEntity.getTotalMembers());
                //Level
                fansHeadEntity.setLevel(optionsEntity.getLevel());
                // Data type 1 marks the header. Members get 2, and the placeholder added in
                // onFinish gets 3.
                fansHeadEntity.setDataType(1);
                fansHeadEntity.setFid(optionsEntity.getFid());
                //粉丝列表
                if (optionsEntity.getMemberList() != null && optionsEntity.getMemberList().getList() != null) {
                    fansMemberList.clear();
                    for (MineFansGroupEntity member : optionsEntity.getMemberList().getList()) {
                        // Each member is stamped with the group's level and name from this
                        // response before it is stored.
                        member.setLevel(optionsEntity.getLevel());
                        member.setGroupName(optionsEntity.getName());
                        member.setDataType(2);
                    }
                    fansMemberList.addAll(optionsEntity.getMemberList().getList());
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(mActivity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.finishRefresh();
                // When there are members, the list becomes the header followed by all members. The
                // header also carries up to the first three member logos as its preview.
                if (fansMemberList.size() > 0) {
                    List<String> logoList = new ArrayList<>();
                    for (int i = 0; i < fansMemberList.size() && i < 3; i++) {
                        // A stealth member adds the marker string "secret" in place of its logo
                        // URL.
                        if (fansMemberList.get(i).getStealth()) {
                            logoList.add("secret");
                        } else {
                            logoList.add(fansMemberList.get(i).getLogoUrl());
                        }
                    }
                    fansHeadEntity.setLogoList(logoList);
                    myFansGroupList.add(fansHeadEntity);
                    myFansGroupList.addAll(fansMemberList);
                } else {
                    // With no members, the header from the last successful response is reused. If
                    // there is none, an empty type-1 header is created, so the list always starts
                    // with a header.
                    if (fansHeadEntity == null) {
                        //为空时仍添加一个空的头部
                        fansHeadEntity = new MineFansGroupEntity();
                        fansHeadEntity.setDataType(1);
                    }
                    myFansGroupList.add(fansHeadEntity);
                }
                // When only the header is present, a type-3 entry is appended. For example, a
                // group with zero members ends as the header followed by one type-3 entry.
                if (myFansGroupList.size() == 1) {
                    MineFansGroupEntity emptyEntity = new MineFansGroupEntity();
                    emptyEntity.setDataType(3);
                    myFansGroupList.add(emptyEntity);
                }
                removeDuplicateData(myFansGroupList);
                mMineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hides both lists and shows the shared empty layout with the fans icon and text.
     */
    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        MineRecyclerView.setVisibility(View.GONE);
        emptyLayout.show(R.drawable.icon_empty_fans, getString(R.string.empty_fans));
    }

    private void showErrorLayout() {
        recyclerView.setVisibility(View.GONE);
        MineRecyclerView.setVisibility(View.GONE);
        emptyLayout.show(R.drawable.icon_empty_fans, getString(R.string.empty_fans));
    }


    /**
     * Handles the back arrow and the two tabs bound in MyFansGroupActivity_ViewBinding. Switching
     * tabs only changes the mIsMine flag, title styles and visibility; it never starts a request.
     */
    @Override
    @OnClick({com.qzlemontea.R.id.iv_common_back, R.id.tv_join_groups, R.id.tv_mine_group})
    public void onViewClick(View view) {
        int i = view.getId();
        //点击 后退
        if (i == com.qzlemontea.R.id.iv_common_back) {
            finish();
            //点击 加入粉丝组
        } else if (i == R.id.tv_join_groups) {
            mIsMine = false;
            //刷新界面
            CheckTitle(tvMineGroup, tvJoinGroup);
            MineRecyclerView.setVisibility(View.GONE);
            // The joined tab reuses the list already loaded and picks the content, error or empty
            // layout the same way its onFinish does.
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

            //点击我的粉丝组
        } else if (i == R.id.tv_mine_group) {
            mIsMine = true;
            //刷新界面
            CheckTitle(tvJoinGroup, tvMineGroup);
            // The empty layout is hidden unconditionally here because the own list carries its own
            // header and placeholder entries.
            MineRecyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.hide();
        }
    }

    /**
     * Pull-to-refresh reloads only the selected tab, and the joined tab restarts from the first
     * page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!mIsMine) {
            getJoinGroupData(false);
        } else {
            getMineFansGroup();
        }
    }


    /**
     * Only the joined tab pages. The own tab loads in a single request, so its indicator is
     * finished right away.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!mIsMine) {
            getJoinGroupData(true);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Gives boldText the selected style and normalText the unselected one. The selected color
     * depends on isFromLiving.
     */
    private void CheckTitle(TextView normalText, TextView boldText) {
        normalText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        boldText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (isFromLiving) {
            normalText.setTextColor(ContextCompat.getColor(this, R.color.color_9));
            boldText.setTextColor(ContextCompat.getColor(this, R.color.fans_violet));
        } else {
            normalText.setTextColor(ContextCompat.getColor(this, R.color.color_9));
            boldText.setTextColor(ContextCompat.getColor(this, R.color.color_3));
        }
    }
}
