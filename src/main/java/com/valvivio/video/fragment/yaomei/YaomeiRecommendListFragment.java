/*
 * Shows a recommendation feed of up to two sections, recommended users and recommended videos, in
 * a vertical list. Each load fetches the user list first. When that request finishes, it fetches
 * the video list. Only after both requests have ended does it rebuild the adapter's section
 * markers and settle the refresh and empty states. The two entity lists are shared fields, filled
 * by the callbacks and handed to the adapter whole.
 */
package com.valvivio.video.fragment.yaomei;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter_new.YaomeiRecommedRvAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoLiveArrayEntity;
import com.valvivio.video.net.ApiConstant;

import java.util.ArrayList;
import java.util.List;

public class YaomeiRecommendListFragment extends BaseRefreshListFragment {
    private YaomeiRecommedRvAdapter mAdapter;
    /**
     * Section markers for the adapter; it holds TYPE_USER and/or TYPE_VIDEO, not the entities
     * themselves.
     */
    private List<Object> mDataList;
    private List<AttentionEntity> mUserList;
    private List<VideoEntity> mVideoList;

    @Override
    protected void showEmptyLayout() {
        super.showEmptyLayout();
    }

    @Override
    protected void initRecyclerView(RecyclerView list) {
        mDataList = new ArrayList<>();
        mUserList = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mAdapter = new YaomeiRecommedRvAdapter(mActivity);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(mAdapter);
        startLoadData();
    }

    @Override
    protected void onLoadData(boolean isLoadMore, int start) {
        // isLoadMore and start are not used here; every load requests both lists from offset 0
        // with up to 100 entries each.
        loadRecommendUser();
    }

    /**
     * 加载推荐视频列表
     */
    private void loadRecommendVideo() {
        GetRequest<VideoLiveArrayEntity> request = OkGo.<VideoLiveArrayEntity>get(ApiConstant.getRecommendHotUserList())
                .tag(this)
                .params("start", "0")
                .params("count", "100");

        request.execute(new RetInfoCallback<VideoLiveArrayEntity>() {
            @Override
            public void onSuccess(Response<VideoLiveArrayEntity> response) {
                VideoLiveArrayEntity result = response.body();
                // Cleared only when onSuccess runs; if the request fails, the videos from the
                // previous load stay in the list.
                mVideoList.clear();

                if (result != null && result.getVideos() != null) {
                    mVideoList.addAll(result.getVideos());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops if the fragment was detached while waiting, so the adapter and views are
                // not touched.
                if (!isAdded()) {
                    return;
                }
                mDataList.clear();
                mAdapter.setUserList(mUserList);
                mAdapter.setVideoList(mVideoList);
                // A section is added only when its list has entries; for example, users but no
                // videos gives just [TYPE_USER].
                if (!mUserList.isEmpty()) {
                    mDataList.add(YaomeiRecommedRvAdapter.TYPE_USER);
                }
                if (!mVideoList.isEmpty()) {
                    mDataList.add(YaomeiRecommedRvAdapter.TYPE_VIDEO);
                }

                mAdapter.setList(mDataList);
                // The refresh indicator is stopped here because this is the end of the request
                // chain.
                mRefreshLayout.finishRefresh();
                // The empty layout shows only when both lists are empty.
                if (mDataList.isEmpty()) {
                    showEmptyLayout();
                } else {
                    hideEmptyView();
                }
            }
        });
    }

    /**
     * 获取推荐达人列表
     */
    private void loadRecommendUser() {
        GetRequest<AttentionEntityArray> request = OkGo.<AttentionEntityArray>get(ApiConstant.getRecommendHotusers())
                .tag(this)
                .params("start", "0")
                .params("count", "100");

        request.execute(new RetInfoCallback<AttentionEntityArray>() {

            @Override
            public void onSuccess(Response<AttentionEntityArray> response) {
                AttentionEntityArray result = response.body();
                // As with videos, a failed request keeps the users from the previous load.
                mUserList.clear();

                if (result != null && result.getList() != null) {
                    mUserList.addAll(result.getList());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) {
                    return;
                }
                // The video request starts from onFinish, so it runs whether or not onSuccess
                // filled the user list.
                loadRecommendVideo();
            }
        });
    }
}
