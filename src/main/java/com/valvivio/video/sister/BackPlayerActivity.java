/*
 * Shows playback videos in a two-column grid, with a search shortcut in the title bar, loaded page
 * by page through the refresh-list base class. The base calls onLoadData, which requests the list.
 * On success, updateVideoListView merges the videos into mVideoList, and the response's next index
 * and count are handed back to the base. onFinish ends the refresh or load-more state after
 * success or failure alike. Tapping a tile plays the video unless a solo is being prepared.
 */
package com.valvivio.video.sister;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.VideoRcvAdapterEx;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BackPlayerActivity extends BaseRefreshListActivity {
    private VideoRcvAdapterEx mAdapter;
    /**
     * This is the same list instance the adapter was built with, so changes show after
     * notifyDataSetChanged. Replacing it instead of mutating it would disconnect the adapter.
     */
    private List<VideoEntity> mVideoList;
    
    @Override
    protected void onLoadData(boolean isLoadMore, int index) {
        // index is the position the base class wants loaded next, and isLoadMore says whether to
        // append or replace.
        loadPlaybackVideo(isLoadMore, index);
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        setRecyclerTitle(R.string.selective_playback);
        mIvTitleFunc.setImageResource(R.drawable.ic_sister_search);
        mIvTitleFunc.setVisibility(View.VISIBLE);
        mIvTitleFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchActivity.class));
            }
        });
    }
    
    private void loadPlaybackVideo(final boolean isLoadMore, int index) {
        ApiHelper.getInstance(mActivity).loadVideoList(mActivity, "0", false, index,
                new RetInfoCallback<VideoEntityArray>() {
                    @Override
                    public void onSuccess(Response<VideoEntityArray> response) {
                        VideoEntityArray result = response.body();
                        // When the activity is finishing or the body is null, the list is left
                        // untouched and the base is told -1 for next with a count of 0.
                        if (!isFinishing() && result != null) {
                            updateVideoListView(isLoadMore, result);
                            // Passes the server's next index and count so the base knows where the
                            // following page starts.
                            onLoadSuccess(isLoadMore, result.getNext(), result.getCount());
                        } else {
                            onLoadSuccess(isLoadMore, -1, 0);
                        }
                    }
                    
                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        onLoadError(isLoadMore);
                    }
                    
                    @Override
                    public void onError(Response<VideoEntityArray> response) {
                        super.onError(response);
                        onLoadError(isLoadMore);
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and failure alike, so the refresh or load-more
                        // indicator always stops.
                        finishLoad(isLoadMore);
                    }
                });
    }
    
    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mVideoList = new ArrayList<VideoEntity>();
        // Span count 2 gives two tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new VideoRcvAdapterEx(mActivity, mVideoList, null,
                1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap at a position past the list's end plays nothing. Instead, it is reported
                // to statistics with the position and the current size.
                if (position < mVideoList.size()) {
                    // While a solo is being prepared, a tap only shows a toast and does not play
                    // the video.
                    if (YZBApplication.getApp().isPrepareSolo()){
                        SingleToast.show(mActivity,R.string.is_waiting_cant_watching);
                        return;
                    }
                    
                    VideoEntity entity = mVideoList.get(position);
                    if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.solo_waiting_cant_watching);
                        return;
                    }
                    // Entries with an empty vid are not playable, so a tap on them does nothing.
                    if (!TextUtils.isEmpty(entity.getVid())) {
                        if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                            SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                            return;
                        }
                        Utils.watchVideo(mActivity, entity.getVideoEntity2(), false, 0, false, false);
                    }
                    
                    
                } else {
                    StatisticsUtil.statisticError("TimelineCategoryList", "invalid position: "
                            + position + ", size: " + mVideoList.size());
                }
            }
        });
        //首次加载
        loadData();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initRecyclerView never ran, so the adapter was
        // never created.
        if (mAdapter != null) {
            mAdapter.release();
        }
    }
    
    /**
     * Every incoming video is stamped pinned 1028 before joining the list; when isLoadMore is false
     * the old entries are cleared first, otherwise the new ones are appended.
     */
    protected void updateVideoListView(boolean isLoadMore, VideoEntityArray result) {
        // If getVideos is null, the existing entries stay as they are, but de-duplication and the
        // adapter refresh still run.
        if (result.getVideos() != null) {
            for (VideoEntity v : result.getVideos()) {
                v.setPinned(1028);
            }
            if (!isLoadMore) {
                mVideoList.clear();
            }
            mVideoList.addAll(result.getVideos());
        }
        
        // 去掉重复的视频
        removeDuplicateData(mVideoList);
        // A full refresh is used because entries may have been cleared, appended or removed as
        // duplicates in one pass.
        mAdapter.notifyDataSetChanged();
    }
    
   
    
}
