/*
 * Shows a ranking of users by income or by spending over a week, month, year or all time, loaded
 * with a POST to the rank API into a RecyclerView. The header callbacks change mCurrentRankType
 * and isRich and then call initLoad on the pull-to-load view to reload. loadData fills
 * mAssetsRankList, and the adapter holds that same list instance, so changes to the list followed
 * by a notify call update the screen. Each filled page starts with two placeholder entries pinned
 * 5 and 6, followed by the ranked users, and click handlers turn adapter positions into list
 * indexes with fixed offsets.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.list.AssetsRankListActivity;
import com.valvivio.video.adapter.NewAssetsRankListAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.NewAssetsRankHeaderItem;
import com.valvivio.video.adapter.item.NewAssetsRankTopItem;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class TabAssetsRankFragment extends BaseRvcFragment {
    //Adapter
    private NewAssetsRankListAdapter mAssetsRankListAdapter;

    //数据
    private List<NewAssetsRankUserEntity> mAssetsRankList;
    /**
     * Holds one of the eight literal keys, such as "weekincome" or "monthconsume". It is sent as
     * the "type" parameter and stamped on every entry. onCreateView sets it to "weekincome" as the
     * default.
     */
    private String mCurrentRankType;
    /**
     * True selects the income section of the response and false the consume section. The adapter
     * also gets this value, and showUserInfo uses it to decide whether a profile may open.
     */
    private boolean isRich = true;//收入还是支出

    /**
     * Requests 20 entries starting at mNextPageIndex for the current type. The response carries
     * both an income and a consume section, and isRich picks which one is used.
     */
    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        ((PostRequest) (((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(ApiConstant.getLotusRank())
                .tag(getActivity())).params("count", 20))
                .params("start", mNextPageIndex))
                .params("type", mCurrentRankType)))
                .executeLotus(new LotusCallback<NewRankListUserEntityArray>() {
                    @Override
                    public void onSuccess(Response<NewRankListUserEntityArray> response) {
                        final NewRankListUserEntityArray rankListUserEntityArray = response.body();
                        // A null body leaves the list untouched, but onFinish still runs and can
                        // add the placeholders.
                        if (rankListUserEntityArray != null) {
                            try {
                                // A refresh clears the list first, because setData only appends;
                                // every setData call adds another pair of placeholders.
                                if (!isLoadMore) {
                                    mAssetsRankList.clear();
                                }
                                //收入和支出
                                if (isRich) {
                                    if (rankListUserEntityArray.getIncome() != null && rankListUserEntityArray.getIncome().getList() != null) {
                                        setData(rankListUserEntityArray.getIncome().getList());
                                    }
                                    // The next cursor becomes -1 when the chosen section is
                                    // missing, and the count passed on becomes 0.
                                    mNextPageIndex = rankListUserEntityArray.getIncome() != null ? rankListUserEntityArray.getIncome().getNext() : -1;
                                    onRefreshComplete(rankListUserEntityArray.getIncome() != null ? rankListUserEntityArray.getIncome().getCount() : 0);
                                } else {
                                    if (rankListUserEntityArray.getConsume() != null && rankListUserEntityArray.getConsume().getList() != null) {
                                        setData(rankListUserEntityArray.getConsume().getList());
                                    }
                                    mNextPageIndex = rankListUserEntityArray.getConsume() != null ? rankListUserEntityArray.getConsume().getNext() : -1;
                                    onRefreshComplete(rankListUserEntityArray.getConsume() != null ? rankListUserEntityArray.getConsume().getCount() : 0);
                                }

                                // This adapter overload receives isRich, so rows can render for
                                // the income or spending board.
                                mAssetsRankListAdapter.notifyDataSetChanged(isRich);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<NewRankListUserEntityArray> response) {
                        super.onError(response);
                        try {
                            // Failures are reported through the shared helper, and any exception
                            // from it is only logged.
                            RequestUtil.handleRequestFailed("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        // Shows the server's message for an API-level error.
                        SingleToast.show(getActivity(), message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            // Runs after every request, whatever its outcome, so load-more is
                            // switched off and the footer hidden each time.
                            mPullToLoadRcvView.isLoadMoreEnabled(false);//禁止加载更多
                            mPullToLoadRcvView.hideFootView();

                            // If nothing arrived (null body, missing section, failed request), the
                            // two placeholder rows are still added so the header can render.
                            // onRefreshComplete(1) then ends the refresh.
                            if (mAssetsRankList.size() < 1) {
                                NewAssetsRankUserEntity item2 = new NewAssetsRankUserEntity();
                                item2.setPinned(5);
                                item2.setType(mCurrentRankType);
                                mAssetsRankList.add(item2);
                                NewAssetsRankUserEntity item3 = new NewAssetsRankUserEntity();
                                item3.setPinned(6);
                                item3.setType(mCurrentRankType);
                                mAssetsRankList.add(item3);
                                mAssetsRankListAdapter.notifyDataSetChanged();
                                onRefreshComplete(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        mAssetsRankList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullToLoadRcvView = (PullToLoadView) rootView.findViewById(R.id.pull_load_view);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mAssetsRankListAdapter = new NewAssetsRankListAdapter(getActivity(), mAssetsRankList);
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAssetsRankListAdapter);

        //默认为周收入榜
        mCurrentRankType = "weekincome";
        // The top-three callbacks map to list indexes 2, 3 and 4, the entries right after the
        // placeholders at 0 and 1. For [p5, p6, u1, u2, u3, u4], the first-place click shows u1 at
        // index 2.
        mAssetsRankListAdapter.setOnTop3ClickListener(new NewAssetsRankTopItem.OnTop3ClickListener() {
            @Override
            public void onFirstClick() {
                showUserInfo(2);
            }

            @Override
            public void onSecondClick() {
                showUserInfo(3);
            }

            @Override
            public void onThirdClick() {
                showUserInfo(4);
            }
        });
        mAssetsRankListAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is first looked up directly, to test for placeholders and
                // header rows.
                NewAssetsRankUserEntity assetsRankUserEntity = mAssetsRankList.get(position);
                if (assetsRankUserEntity == null) {
                    return;
                }
                // Placeholder entries are not clickable.
                if (assetsRankUserEntity.getPinned() == 5 || assetsRankUserEntity.getPinned() == 6) {
                    //为其余分类数据
                    return;
                }
                // If the entry three places further on is pinned 2, the tap opens the full list
                // activity for this entry's rank type.
                if (position + 3 < mAssetsRankList.size() && mAssetsRankList.get(position + 3).getPinned() == 2) {
                    //点击了header的显示的数据
                    Intent intent = new Intent(getActivity(), AssetsRankListActivity.class);
                    intent.putExtra("extra_key_assets_rank_type", assetsRankUserEntity.getType());
                    startActivity(intent);
                    return;
                }
                //top3下面的数据显示逻辑
                int showPosition = position + 3;
                if (showPosition >= mAssetsRankList.size()) {
                    return;
                }
                showUserInfo(showPosition);
            }
        });
        //header点击事件
        mAssetsRankListAdapter.setOnHeaderClickListener(new NewAssetsRankHeaderItem.OnHeaderClickerListener() {
            @Override
            public void onTypeSendClick() {
                // Switches to the spending board but keeps the period, so "monthincome" becomes
                // "monthconsume". A type already on the consume side is left unchanged.
                isRich = false;
                if (mCurrentRankType == "weekincome") {
                    mCurrentRankType = "weekconsume";
                } else if (mCurrentRankType == "monthincome") {
                    mCurrentRankType = "monthconsume";
                } else if (mCurrentRankType == "yearincome") {
                    mCurrentRankType = "yearconsume";
                } else if (mCurrentRankType == "income") {
                    mCurrentRankType = "consume";
                }
                //刷新adapter的时候重置数据
                mPullToLoadRcvView.initLoad();
                mAssetsRankListAdapter.notifyDataSetChanged(isRich);
                //这里数据发送改变，刷新当前fragment显示
            }

            @Override
            public void onTypeReceiveClick() {
                // Mirror of the send click: switches back to income and keeps the period.
                isRich = true;
                if (mCurrentRankType == "weekconsume") {
                    mCurrentRankType = "weekincome";
                } else if (mCurrentRankType == "monthconsume") {
                    mCurrentRankType = "monthincome";
                } else if (mCurrentRankType == "yearconsume") {
                    mCurrentRankType = "yearincome";
                } else if (mCurrentRankType == "consume") {
                    mCurrentRankType = "income";
                }
                mPullToLoadRcvView.initLoad();
                mAssetsRankListAdapter.notifyDataSetChanged(isRich);
                //这里的数据是接收礼物，刷新当前页面即可
            }

            // Each period click keeps the current income or spending side and only swaps the
            // period, then reloads.
            @Override
            public void onIntervalWeekClick() {
                //为周榜的时候出现的数据
                if (isRich) {
                    mCurrentRankType = "weekincome";
                } else {
                    mCurrentRankType = "weekconsume";
                }
                mPullToLoadRcvView.initLoad();//重新加载数据的刷新接口
            }

            @Override
            public void onIntervalYearClick() {
                if (isRich) {
                    mCurrentRankType = "yearincome";
                } else {
                    mCurrentRankType = "yearconsume";
                }
                mPullToLoadRcvView.initLoad();//重新加载数据的刷新接口
            }

            @Override
            public void onIntervalMonthClick() {
                if (isRich) {
                    mCurrentRankType = "monthincome";
                } else {
                    mCurrentRankType = "monthconsume";
                }
                mPullToLoadRcvView.initLoad();//重新加载数据的刷新接口
            }

            @Override
            public void onIntervalTotalClick() {
                //获取全部数据直接刷新即可
                if (isRich) {
                    mCurrentRankType = "income";
                } else {
                    mCurrentRankType = "consume";
                }
                mPullToLoadRcvView.initLoad();//重新加载数据的刷新接口
            }
        });
        // The initial load is started here, both through initLoad and by a direct first-page call.
        mPullToLoadRcvView.initLoad();
        loadData(false);
        return rootView;
    }

    /**
     * 列表点击显示用户信息
     *
     * @param position
     */
    public void showUserInfo(int position) {
        // Out-of-range positions, such as a top-three tap on a short list, return silently.
        if(position <0 || position >= mAssetsRankList.size()){
            return;
        }
        NewAssetsRankUserEntity assetsRankUserEntity = mAssetsRankList.get(position);
        // An entry without a name, such as a placeholder, does nothing when tapped.
        if (!TextUtils.isEmpty(assetsRankUserEntity.getName())) {

            //正在直播则进入直播间，否则（收入榜）打开用户主页
            if(assetsRankUserEntity.getLive() != null
                    && !TextUtils.isEmpty(assetsRankUserEntity.getLive().getVid())
                    && (assetsRankUserEntity.getLive().getPerm() == 0|| assetsRankUserEntity.getLive().getPerm() == 7)){
                // A user with a live vid and perm 0 or 7 opens the live video with that perm.
                Utils.watchVideo(getActivity(), assetsRankUserEntity.getLive().getVid(), assetsRankUserEntity.getLive().getPerm());
            }else{
                // Otherwise a profile opens only on the income board; on the spending board the
                // tap does nothing.
                if(isRich){
                    UserUtil.showUserInfo(getActivity(), assetsRankUserEntity.getName());
                }
            }
        }
    }

    /**
     * 显示的数据
     * @param list
     */
    private void setData(List<NewRankListUserEntityArray.NewAssetsRankListUserEntity> list){
        //插入空数据
        NewAssetsRankUserEntity item2 = new NewAssetsRankUserEntity();
        item2.setPinned(5);
        item2.setType(mCurrentRankType);
        mAssetsRankList.add(item2);
        NewAssetsRankUserEntity item3 = new NewAssetsRankUserEntity();
        item3.setPinned(6);
        item3.setType(mCurrentRankType);
        mAssetsRankList.add(item3);
        //设置给当前列表
        for (int i = 0; i < list.size(); i++) {
            // The user object from the response is changed in place and added directly to the
            // shared list.
            NewAssetsRankUserEntity assetsRankUserEntity = list.get(i).getUser();
            assetsRankUserEntity.setType(mCurrentRankType);
            //金币数
            assetsRankUserEntity.setRiceCoin(list.get(i).getValue());
            //当前的排名
            assetsRankUserEntity.setRank(list.get(i).getIndex());
            mAssetsRankList.add(assetsRankUserEntity);
        }
    }
}
