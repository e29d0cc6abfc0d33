/*
 * Shows one ranking list: the send side when the type argument is 0 and the receive side
 * otherwise, with weekly, monthly and overall periods. initView picks the weekly key and starts
 * loading. onLoadData asks ApiHelper for the list and, on success, replaces the shared entity
 * list, marks the first rows and numbers every row. The three OnTop3ClickListener buttons change
 * mRequestType and reload. A row click opens that entry's video or the user's profile.
 */
package com.valvivio.video.sister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.AssetsRankTopItem;
import com.valvivio.video.adapter.recycler.AssetsRankListAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseRefreshListFragment {
    private AssetsRankListAdapter mAssetsRankListAdapter;
    /**
     * Request key sent to the server, always a week, month or overall value for the current side.
     */
    private String mRequestType;
    /**
     * 0 selects the send lists and keys, any other value selects the receive ones; it is read once
     * from the arguments.
     */
    private int mType;
    /**
     * Last chosen period button, 0 week, 1 month and 2 overall, copied onto the first three rows
     * of each result.
     */
    private int mIndex = 0;
    /**
     * False until row 0 has been handled in onSuccess, so only row 0 gets pinned 7.
     */
    private boolean isTops;
    private List<RankUserEntity> mAssetsRankListEntities;

    /**
     * initView reads extra_type from the arguments, so the fragment must be built here; without
     * arguments getArguments returns null and initView throws.
     */
    public static RankFragment newInstance(int type) {
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView rcvList) {
        mAssetsRankListEntities = new ArrayList<>();
        mAssetsRankListAdapter = new AssetsRankListAdapter(mActivity, mAssetsRankListEntities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A placeholder row, pinned 7 and flagged as default data, gives the adapter a first row
        // before any response arrives.
        RankUserEntity userEntity = new RankUserEntity();
        userEntity.setPinned(7);
        userEntity.setIndex(mIndex);
        userEntity.setDefautData(true);
        mAssetsRankListEntities.add(userEntity);
        mRecyclerView.setAdapter(mAssetsRankListAdapter);
        mAssetsRankListAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are read two ahead of the clicked position, so position 1 maps to entry 3,
                // which has rank 4. Position 0 is ignored, and the size check keeps position + 2
                // inside the list.
                if (mAssetsRankListEntities != null && position > 0 && position + 2 < mAssetsRankListEntities.size()) {
                    RankUserEntity rankEntity = mAssetsRankListEntities.get(position + 2);
                    if (rankEntity != null && YZBApplication.getApp() != null) {
                        // Rows with no name do nothing; with a video id the video opens with its
                        // permission, otherwise the named user's profile opens.
                        if (!TextUtils.isEmpty(rankEntity.getName())) {
                            if (!TextUtils.isEmpty(rankEntity.getVid())) {
                                Utils.watchVideo(YZBApplication.getApp(), rankEntity.getVid(), rankEntity.getPermission());
                            } else {
                                UserUtil.showUserInfo(YZBApplication.getApp(), rankEntity.getName());
                            }
                        }
                    }
                }
            }
        });
        mAssetsRankListAdapter.setOnTop3ClickListener(new AssetsRankTopItem.OnTop3ClickListener() {
            @Override
            public void onFirstClick() {
                if (mType == 0) {
                    mRequestType = "weeksend";
                } else {
                    mRequestType = "weekreceive";
                }
                mIndex = 0;
                startLoadData();
            }

            @Override
            public void onSecondClick() {
                if (mType == 0) {
                    mRequestType = "monthsend";
                } else {
                    mRequestType = "monthreceive";
                }
                startLoadData();
                mIndex = 1;
            }

            @Override
            public void onThirdClick() {
                if (mType == 0) {
                    mRequestType = "send";
                } else {
                    mRequestType = "receive";
                }
                startLoadData();
                mIndex = 2;
            }
        });
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int page) {
        // The page argument is not passed on; each call sends 0 and 20, so a load-more sends the
        // same request as a refresh.
        ApiHelper.getAssetsRankList(this, mRequestType, 0, 20, new RetInfoCallback<AssetsRankEntityArray>() {
            @Override
            public void onSuccess(Response<AssetsRankEntityArray> response) {
                AssetsRankEntityArray entities = response.body();
                // isAdded skips the update if the fragment has left its activity while the request
                // ran; a null body leaves the list unchanged.
                if (isAdded() && entities != null) {
                    mAssetsRankListEntities.clear();
                    isTops =false;
                    if (mType == 0) {
                        if (entities.getSend_rank_list() != null && entities.getSend_rank_list().size() > 0) {
                            mAssetsRankListEntities.addAll(entities.getSend_rank_list());
                        } else {
                            // A missing or empty list becomes one default row, so the adapter
                            // still has a row to show.
                            RankUserEntity userEntity = new RankUserEntity();
                            userEntity.setDefautData(true);
                            mAssetsRankListEntities.add(userEntity);
                        }
                    } else {
                        if (entities.getReceive_rank_list() != null && entities.getReceive_rank_list().size() > 0) {
                            mAssetsRankListEntities.addAll(entities.getReceive_rank_list());
                        } else {
                            RankUserEntity userEntity = new RankUserEntity();
                            userEntity.setDefautData(true);
                            mAssetsRankListEntities.add(userEntity);
                        }
                    }
                    if (mAssetsRankListEntities != null && mAssetsRankListEntities.size() > 0) {
                        // Example with five entries: row 0 gets pinned 7, rows 0 to 2 get mIndex,
                        // ranks run 1 to 5, and every row carries mRequestType.
                        for (int i = 0; i < mAssetsRankListEntities.size(); i++) {
                            if (i < 3) {
                                if (!isTops) {
                                    mAssetsRankListEntities.get(i).setPinned(7);
                                }
                                mAssetsRankListEntities.get(i).setIndex(mIndex);
                                isTops=true;
                            }
                            mAssetsRankListEntities.get(i).setType(mRequestType);
                            mAssetsRankListEntities.get(i).setRank(i + 1);
                        }
                    }
                    mAssetsRankListAdapter.notifyDataSetChanged();
                    onLoadSuccess(isLoadMore, 0, 0);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either outcome and ends the refresh or load-more state that matches
                // the same isLoadMore flag.
                finishLoad(isLoadMore);
            }

            @Override
            public void onError(Response<AssetsRankEntityArray> response) {
                super.onError(response);
                // Transport errors here and server error codes below both end in onLoadError and
                // leave the previous list in place.
                onLoadError(isLoadMore);
            }

            @Override
            public void onErrorInfo(String retcode, String retmsg) {
                super.onErrorInfo(retcode, retmsg);
                onLoadError(isLoadMore);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The period defaults to weekly for the chosen side, and the first load starts as soon as
        // the view is set up.
        mType = getArguments().getInt("extra_type");
        if (mType == 0) {
            mRequestType = "weeksend";
        } else {
            mRequestType = "weekreceive";
        }
        startLoadData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sister_rank_layout;
    }
}
