/*
 * Shows nearby live streams in a two-column grid and pages by distance. initRecyclerView installs
 * the adapter and starts the first load. Each onLoadData call reads the current location and
 * requests 20 live entries, passing the distance it was given as mindistance. Results are merged
 * into videoList and entries with repeated names are dropped. The farthest distance is then handed
 * back through onLoadSuccess to seed the next page, and errors go to onLoadError.
 */
package com.valvivio.video.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter_new.NearByLiveRvAdapter;
import com.valvivio.video.bean.VideoInfoEntity;
import com.valvivio.video.bean.VideosArrayEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearByLiveFragment extends BaseRefreshListFragment {

    private NearByLiveRvAdapter mAdapter;
    /**
     * Holds the accumulated list across load-more calls; it is cleared only by a non-load-more
     * success.
     */
    private List<VideoInfoEntity> videoList = new ArrayList<>();
    private LocationUtil.Location mLocation;

    @Override
    protected void removeDuplicateData(List listTemp) {
        for (int i = 0; i < listTemp.size() - 1; i++) {
            for (int j = listTemp.size() - 1; j > i; j--) {
                VideoInfoEntity subVideoInfo = (VideoInfoEntity) listTemp.get(j);
                VideoInfoEntity videoInfo = (VideoInfoEntity) listTemp.get(i);
                if (subVideoInfo.getName().equals(videoInfo.getName())) {
                    listTemp.remove(j);
                }
            }
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mAdapter = new NearByLiveRvAdapter(mActivity);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Gives each cell a 1dp bottom gap and a 1dp left gap, except even adapter positions,
        // which are the left column of the 2-span grid. The two columns are therefore split by a
        // single 1dp gap, with none at the screen edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtil.dp2px(1);
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom = space;
                outRect.left = space;
                if (position % 2 == 0) {
                    outRect.left = 0;
                }
            }

        });
        recyclerView.setAdapter(mAdapter);
        // The first load starts only after the adapter is attached, so the success callback always
        // has an adapter to fill.
        startLoadData();
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int distance) {
        // The location is refetched on every load, and its longitude and latitude are read
        // directly for the query.
        mLocation = LocationUtil.getFineLocation();
        OkGo.<VideosArrayEntity>get(ApiConstant.getGetVideoNearby()).tag(mActivity)
                .params("live", "1")
                .params("gps_longitude", mLocation.longtitude)
                .params("gps_latitude", mLocation.latitude)
                .params("mindistance", distance)
                .params("count", "20")
                .execute(new RetInfoCallback<VideosArrayEntity>() {
                    @Override
                    public void onSuccess(Response<VideosArrayEntity> response) {
                        VideosArrayEntity info = response.body();
                        List<Integer> distanceList = new ArrayList<Integer>();
                        int nearByLiveListLastSize = 0;
                        int currentSize = 0;
                        // The list is touched only while the fragment is still added; otherwise
                        // the code falls through to onLoadSuccess with zeros.
                        if(null != info && isAdded()) {
                            if (info.getVideos() != null) {
                                // A refresh replaces the list and a load-more appends to it.
                                if (!isLoadMore){
                                    videoList.clear();
                                }
                                // The size before the append is compared with the size after
                                // de-duplication to tell whether this page added anything new.
                                nearByLiveListLastSize = videoList.size();
                                videoList.addAll(info.getVideos());
                            }
                            removeDuplicateData(videoList);
                            currentSize = videoList.size();
                            if (videoList != null && !videoList.isEmpty()) {
                                mAdapter.setList(videoList);
                                for (int i = 0; i < videoList.size(); i++) {
                                    VideoInfoEntity videoInfoEntity = videoList.get(i);
                                    distanceList.add(videoInfoEntity.getDistance());
                                }
                            }
                        }

                        // The maximum distance across the whole list is passed on, together with
                        // the server's count, only if new entries survived de-duplication. For
                        // example, with 20 entries held and 20 fetched of which 5 repeat, the
                        // result is 35, which differs from 20, so the max distance is sent. If all
                        // 20 repeat, zeros are sent.
                        if (!distanceList.isEmpty() && nearByLiveListLastSize != currentSize) {
                            onLoadSuccess(isLoadMore, Collections.max(distanceList), info.getCount());
                        }else {
                            onLoadSuccess(isLoadMore, 0, 0);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMessage) {
                        super.onErrorInfo(errorCode, errorMessage);
                        // Server-reported errors and transport errors both end in onLoadError with
                        // the same load-more flag.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onError(Response<VideosArrayEntity> response) {
                        super.onError(response);
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // finishLoad runs from onFinish, after the success or error handlers above
                        // have already reported their result.
                        finishLoad(isLoadMore);
                    }
                });
    }
}
