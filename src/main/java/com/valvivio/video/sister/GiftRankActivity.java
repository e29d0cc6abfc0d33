/*
 * Shows a gift ranking with three tabs that the adapter's top item switches. mRequestType and
 * mIndex hold the selected tab. The top-three listener changes them and calls loadData. onLoadData
 * then requests the ranking for that type, rebuilds or extends mAssetsRankListEntities, and
 * restamps every row with pin, tab index, center flag, type, accumulated riceroll and rank before
 * refreshing the adapter. initRecyclerView must create the list before the first response arrives,
 * because onLoadData writes into it.
 */
package com.valvivio.video.sister;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.AssetsRankTopItem;
import com.valvivio.video.adapter.recycler.AssetsRankListAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GiftRankActivity extends BaseRefreshListActivity {
    private AssetsRankListAdapter mAssetsRankListAdapter;
    private List<RankUserEntity> mAssetsRankListEntities;
    
    /**
     * Tab selection is kept as pairs: type "1" with index 0, "2" with 1 and "0" with 2. The type
     * goes to the server, and the index is stamped on the top rows.
     */
    private String mRequestType = "1";
    private int mIndex = 0;
    /**
     * Reset to false on each response and set true after the first row. As a result, only row 0 is
     * pinned with 7, while rows 1 and 2 get just the index and center flag.
     */
    private boolean isTops;
    
    @Override
    protected void initViews() {
        super.initViews();
        setRecyclerTitle(R.string.gift_list);
        loadData();
    }
    
    
    /**
     * The back button closes the screen. The ID comes from the com.qzlemontea R class, matching
     * the binding class.
     */
    @OnClick({com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    
    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mAssetsRankListEntities = new ArrayList<>();
        // A placeholder row is shown until the first response arrives: pinned 7, centered, marked
        // as default data and carrying the current tab index.
        RankUserEntity rankTitleEntity = new RankUserEntity();
        rankTitleEntity.setPinned(7);
        rankTitleEntity.setIndex(mIndex);
        rankTitleEntity.setCenter(true);
        rankTitleEntity.setDefautData(true);
        mAssetsRankListEntities.add(rankTitleEntity);
        
        mAssetsRankListAdapter = new AssetsRankListAdapter(mActivity, mAssetsRankListEntities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setAdapter(mAssetsRankListAdapter);
        
        mAssetsRankListAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RankUserEntity entity = null;
                // A tapped position p maps to list entry p+2. For example, position 1 opens entry
                // 3. Position 0, and any p whose p+2 reaches the list size, opens nothing.
                if (mAssetsRankListEntities != null && position >= 1 && (position + 2 < mAssetsRankListEntities.size())) {
                    entity = mAssetsRankListEntities.get(position + 2);
                }
                if (entity != null && YZBApplication.getApp() != null && !TextUtils.isEmpty(entity.getName())) {
                    // An entry with a vid plays that video with its permission, and one without a
                    // vid opens the user's profile by name. Entries with an empty name are
                    // ignored.
                    if (!TextUtils.isEmpty(entity.getVid())) {
                        Utils.watchVideo(YZBApplication.getApp(), entity.getVid(), entity.getPermission());
                    } else {
                        UserUtil.showUserInfo(YZBApplication.getApp(), entity.getName());
                    }
                }
            }
        });
        // Each tab sets its type and index and then reloads, so the next response restamps the
        // rows with the new index.
        mAssetsRankListAdapter.setOnTop3ClickListener(new AssetsRankTopItem.OnTop3ClickListener() {
            @Override
            public void onFirstClick() {
                mRequestType = "1";
                mIndex = 0;
                loadData();
            }
            
            @Override
            public void onSecondClick() {
                mRequestType = "2";
                mIndex = 1;
                loadData();
            }
            
            @Override
            public void onThirdClick() {
                mRequestType = "0";
                mIndex = 2;
                loadData();
            }
        });
    }
    
    
    @Override
    protected void onLoadData(final boolean isLoadMore, int index) {
        // Requests the ranking for mRequestType at the index supplied by the base class, with 100
        // as the count argument.
        ApiHelper.getGiftRank(this, mRequestType, index, 100, new RetInfoCallback<RiceRollContributorEntityArray>() {
            @Override
            public void onSuccess(Response<RiceRollContributorEntityArray> response) {
                RiceRollContributorEntityArray array = response.body();
                // When the activity is finishing or the body is null, nothing changes and
                // onLoadSuccess is not called; only finishLoad in onFinish runs.
                if (!isFinishing() && array != null) {
                    RankUserEntity userEntity = null;
                    isTops = false;
                    // When isLoadMore is false the list, placeholder row included, is cleared
                    // before the new users are added.
                    if (!isLoadMore) {
                        mAssetsRankListEntities.clear();
                    }
                    // An empty or missing user list adds one default-data row, so the adapter
                    // always has at least one row to draw.
                    if (array.getUsers() != null && array.getUsers().size() > 0) {
                        mAssetsRankListEntities.addAll(array.getUsers());
                    } else {
                        userEntity = new RankUserEntity();
                        userEntity.setDefautData(true);
                        mAssetsRankListEntities.add(userEntity);
                    }
                    
                    if (mAssetsRankListEntities != null && mAssetsRankListEntities.size() > 0) {
                        for (int i = 0; i < mAssetsRankListEntities.size(); i++) {
                            if (i < 3) {
                                if (!isTops) {
                                    mAssetsRankListEntities.get(i).setPinned(7);
                                }
                                mAssetsRankListEntities.get(i).setIndex(mIndex);
                                mAssetsRankListEntities.get(i).setCenter(true);
                                isTops = true;
                            }
                            mAssetsRankListEntities.get(i).setType("receive");
                            // Rank is i+1 across the whole list. After a load-more, every row is
                            // renumbered, so appended users continue from the last rank, e.g. 101
                            // after 100 rows.
                            mAssetsRankListEntities.get(i).setAccumriceroll(mAssetsRankListEntities.get(i).getRiceroll());
                            mAssetsRankListEntities.get(i).setRank((i + 1));
                        }
                    }
                    mAssetsRankListAdapter.notifyDataSetChanged();
                    
                    // Reports success with 0 for both next and count, whatever the response held.
                    onLoadSuccess(isLoadMore, 0, 0);
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every outcome, so the load indicator always stops.
                finishLoad(isLoadMore);
            }
            
            @Override
            public void onError(Response<RiceRollContributorEntityArray> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }
            
            @Override
            public void onErrorInfo(String code, String errdesc) {
                super.onErrorInfo(code, errdesc);
                onLoadError(isLoadMore);
            }
        });
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sister_gift_layout;
    }
}
