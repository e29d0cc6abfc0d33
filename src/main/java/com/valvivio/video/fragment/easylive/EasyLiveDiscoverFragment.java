/*
 * Fills a discovery list from two chained requests: up to 4 recommended videos, then up to 10
 * latest videos, each stored in its own field. When the second request finishes, refreshData hands
 * both lists to the adapter and builds a short list of marker entries (section headers or a
 * placeholder) for setList. Both onLoadData arguments are ignored: every load starts at 0, and
 * onLoadSuccess always gets isLoadMore false, -1 and 1.
 */
package com.valvivio.video.fragment.easylive;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.easylive.EasyLiveDiscoverAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiConstant;

import java.util.ArrayList;
import java.util.List;

public class EasyLiveDiscoverFragment extends BaseRefreshListFragment {

    /**
     * Created in initRecyclerView before startLoadData, so it exists by the time any callback
     * reaches refreshData.
     */
    private EasyLiveDiscoverAdapter mAdapter;
    /**
     * Overwritten only by a non-null response body. A failed reload leaves the earlier list in
     * place, while a body whose getVideos() is null sets the field to null.
     */
    private List<VideoEntity> mRecomendList;
    private List<VideoEntity> mLatestList;


    @Override
    protected void initRecyclerView(@NonNull RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter= new EasyLiveDiscoverAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);

        startLoadData();
    }

    /**
     * isLoadMore and currentPage are unused, so each call reloads the first page of both lists.
     */
    @Override
    protected void onLoadData(boolean isLoadMore, int currentPage) {

        // Loads the recommended list first, then the latest list.
        OkGo.<VideoEntityArray>get(ApiConstant.getGetEasyliveDiscoverRecommendList())
                .tag(this)
                .params("start", "0")
                .params("count", "4")
                .execute(new RetInfoCallback<VideoEntityArray>() {
                    @Override
                    public void onSuccess(Response<VideoEntityArray> response) {
                        VideoEntityArray videoEntityArray = response.body();
                        try {
                            // The isAdded check skips work after the fragment is detached, because
                            // refreshData calls getString, which needs an attached fragment.
                            if (isAdded()) {
                                if (videoEntityArray != null) {
                                    mRecomendList =videoEntityArray.getVideos();

                                }
                                // For a null body the previous recommended list is kept.
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // OkGo calls onFinish after success or error, so the latest request
                    // still runs when this request fails.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            if (isAdded()) {
                                // Chains the latest-list request so it only starts once the
                                // recommended request has finished.
                                requestNewVideo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Null-safe emptiness test for the two result fields.
     */
    private boolean isEmpty(List list) {

        return list == null || list.isEmpty();
    }
    /**
     * For example, 4 recommended and 0 latest gives the markers [pinned 1 header, pinned 6
     * untitled entry]; 0 recommended and 10 latest gives [pinned 2 header]; both empty shows the
     * empty layout and leaves the adapter untouched.
     */
    private void refreshData() {

        if (isEmpty(mRecomendList) && isEmpty(mLatestList)) {
            showEmptyLayout();
        } else {
            hideEmptyView();
            // The video lists go to the adapter separately, and setList below receives only the
            // marker entries.
            mAdapter.setRecommendList(mRecomendList);
            mAdapter.setLastedList(mLatestList);

            List<VideoEntity> list = new ArrayList<>();
            if (mRecomendList != null && !mRecomendList.isEmpty()) {
                VideoEntity title = new VideoEntity();
                title.setTitle(getString(R.string.reasylive_ecommend));
                title.setPinned(1);
                list.add(title);
            }
            if (mLatestList != null && !mLatestList.isEmpty()) {
                VideoEntity title = new VideoEntity();
                title.setTitle(getString(R.string.reasylive_lasted));
                title.setPinned(2);
                list.add(title);
            }else{
                // Added in place of the latest header when that list is null or empty; it has no
                // title.
                VideoEntity title = new VideoEntity();
                title.setPinned(6);
                list.add(title);
            }
            mAdapter.setList(list);
        }
    }
    private void requestNewVideo() {

        OkGo.<VideoEntityArray>get(ApiConstant.getGetEasyliveDiscoverLatestList())
                .tag(this)
                .params("start", "0")
                .params("count", "10")
                .execute(new RetInfoCallback<VideoEntityArray>() {
                    @Override
                    public void onSuccess(Response<VideoEntityArray> response) {
                        VideoEntityArray videoEntityArray = response.body();
                        try {
                            if (isAdded()) {
                                if (videoEntityArray != null) {
                                    mLatestList =videoEntityArray.getVideos();

                                }
                                // Reached only when the latest request succeeds while attached.
                                // The arguments are fixed, not taken from the response.
                                onLoadSuccess(false,-1,1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            if (isAdded()) {
                                // Runs in onFinish so the lists are shown even when the latest
                                // request fails, using whatever the fields already hold.
                                refreshData();
                                finishLoad(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
