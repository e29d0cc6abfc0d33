/*
 * Shows a two-column grid of videos split into topic tabs. The first load finds no topics, so it
 * fetches the topic list, builds one tab per topic and fills a popup with the same topics;
 * choosing a tab or a popup entry starts loading again. Later loads read the selected tab's topic
 * into mTopicId, mIsRoll and mIsHot, then request either the hot list or that topic's list. Both
 * requests feed updateVideoListView, which rebuilds mVideoList with one or two header entries
 * followed by the videos. A click on a video opens it with the topic context unless the app is
 * preparing solo.
 */
package com.valvivio.video.fragment.version_new.sister;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.VideoRcvAdapterEx;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.fragment.yaomei.SisterHomePopupWindow;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SisterHomeMainFragment extends BaseRefreshListFragment implements OnNumberCallback {

    @BindView(R.id.home_tablayout)
    XTabLayout homeTablayout;
    @BindView(R.id.iv_home_more)
    View ivHomeMore;

    private VideoRcvAdapterEx mAdapter;
    private List<VideoEntity> mVideoList = new ArrayList<>();
    private SisterHomePopupWindow mHomePopupWindow;
    /**
     * Id of the selected tab's topic, sent with the topic list request and passed to watchVideo.
     */
    private long mTopicId;
    /**
     * Roll value of the selected topic; watchVideo receives true only when it equals 1.
     */
    private int mIsRoll;
    /**
     * While empty, onLoadData fetches topics instead of videos, so its size is the "topics loaded
     * yet" signal.
     */
    private List<TopicEntity> topicEntities;
    /**
     * True when the selected topic's id is 0, which routes loading to the hot list instead of the
     * topic list.
     */
    private boolean mIsHot;


    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Created before startLoadData at the end of this method, because onLoadData reads its
        // size.
        topicEntities = new ArrayList<>();

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Example with a non-Huawei app: position 0 (pinned 150) and position 1 (pinned 1040)
        // return 2 and each fill a row, while videos at positions 2 and 3 return 1 and share a
        // row. The null and bounds checks cover calls made before the adapter is set or after the
        // list shrinks.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // video items (pinned 1025) take half the row, everything else the full row
                if (mAdapter == null || position >= mAdapter.getItemCount() || ((VideoEntity) mAdapter.getDataList().get(position)).getPinned() != 1025) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        // Header entries: pinned 150 only when not Huawei, pinned 1040 always. updateVideoListView
        // rebuilds the same pair on refresh, so the two places must stay in step.
        if (!YZBApplication.getApp().isHuawei()) {
            VideoEntity longEntity = new VideoEntity();
            longEntity.setPinned(150);
            mVideoList.add(longEntity);
        }

        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setPinned(1040);
        mVideoList.add(videoEntity);

        // Built on mVideoList; later changes to that list are followed by notifyDataSetChanged.
        mAdapter = new VideoRcvAdapterEx(mActivity, mVideoList, null, 1);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is never opened; any position past the list end is logged instead.
                if (position > 0 && position < mVideoList.size()) {
                    // The solo check is made before the entry is even read.
                    if (YZBApplication.getApp().isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                        return;
                    }
                    VideoEntity videoEntity = mVideoList.get(position);

                    if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.solo_waiting_cant_watching);
                        return;
                    }

                    // Entries with an empty vid are not opened.
                    if (!TextUtils.isEmpty(videoEntity.getVid())) {

                        if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                            SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                            return;
                        }
                        // The video opens with the current tab's context: hot flag, topic id, and
                        // roll as a boolean.
                        Utils.watchVideo(mActivity, videoEntity.getVideoEntity2(), mIsHot, mTopicId
                                , mIsRoll == 1, false);
                    }
                } else {
                    StatisticsUtil.statisticError("TimelineCategoryList", "invalid position: " + position + ", size: " + mVideoList.size());
                }
            }
        });
        // The first load goes to loadTopics, because topicEntities is still empty.
        startLoadData();
    }

    @Override
    protected void onLoadData(boolean isLoadMore, int page) {
        // With no topics this call only fetches topics; videos load on a later call, such as a tab
        // selection.
        if (topicEntities.size() == 0) {
            loadTopics();
        } else {
            int selectedTabPosition = homeTablayout.getSelectedTabPosition();
            if (mHomePopupWindow != null) {
                // Keeps the popup's highlighted entry in step with the selected tab.
                mHomePopupWindow.setSelected(selectedTabPosition);
            }
            // When the selected index is past the end of the topic list, the previous topic id,
            // roll and hot values stay in use.
            if (topicEntities.size() > 0 && topicEntities.size() > selectedTabPosition) {
                mTopicId = topicEntities.get(selectedTabPosition).getId();
                mIsRoll = topicEntities.get(selectedTabPosition).getRoll();
                mIsHot = topicEntities.get(selectedTabPosition).getId() == 0;
            }
            if (mIsHot) {
                loadHotVideoList(isLoadMore, page);
            } else {
                loadPlaybackVideo(isLoadMore, page);
            }
        }


    }

    /**
     * Requests one page for mTopicId. Success passes the response's next and count to
     * onLoadSuccess, both error paths call onLoadError, and onFinish then calls finishLoad.
     */
    private void loadPlaybackVideo(final boolean isLoadMore, int page) {
        ApiHelper.getInstance(mActivity).loadVideoList(mActivity, String.valueOf(mTopicId), true, page, new RetInfoCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                VideoEntityArray videoArray = response.body();
                // A detached fragment or an empty body is reported as a success with next -1 and
                // count 0, and the list is left as it was.
                if (!isAdded() || videoArray == null) {
                    onLoadSuccess(isLoadMore, -1, 0);
                    return;
                }
                updateVideoListView(isLoadMore, videoArray);
                onLoadSuccess(isLoadMore, videoArray.getNext(), videoArray.getCount());
            }

            @Override
            public void onErrorInfo(String errorCode, String msg) {
                super.onErrorInfo(errorCode, msg);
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
                // finishLoad runs after the success or error handling, so the loading state is
                // closed on either path.
                finishLoad(isLoadMore);
            }
        });
    }

    /**
     * Same handling as loadPlaybackVideo, but the request carries only the page and no topic id.
     */
    private void loadHotVideoList(final boolean isLoadMore, int page) {
        ApiHelper.getInstance(mActivity).loadHotVideoList(mActivity, page, new RetInfoCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                VideoEntityArray videoArray = response.body();
                if (!isAdded() || videoArray == null) {
                    onLoadSuccess(isLoadMore, -1, 0);
                    return;
                }
                updateVideoListView(isLoadMore, videoArray);
                onLoadSuccess(isLoadMore, videoArray.getNext(), videoArray.getCount());
            }

            @Override
            public void onErrorInfo(String errorCode, String msg) {
                super.onErrorInfo(errorCode, msg);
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
                finishLoad(isLoadMore);
            }
        });
    }

    /**
     * Example on a non-Huawei app: a refresh with 10 videos leaves 12 entries, the 150 header, the
     * 1040 header, then 10 videos. Marking each video pinned 1025 is what makes the span lookup
     * give it half a row. A load-more only appends. When getVideos is null the list keeps its
     * entries, but dedup and notify still run.
     */
    protected void updateVideoListView(boolean isLoadMore, VideoEntityArray videos) {
        if (videos.getVideos() != null) {
            for (VideoEntity v : videos.getVideos()) {
                v.setPinned(1025);
            }
            if (!isLoadMore) {
                mVideoList.clear();
                if (!YZBApplication.getApp().isHuawei()) {
                    VideoEntity longEntity = new VideoEntity();
                    longEntity.setPinned(150);
                    mVideoList.add(longEntity);
                }

                VideoEntity videoEntity = new VideoEntity();
                videoEntity.setPinned(1040);
                mVideoList.add(videoEntity);
            }
            mVideoList.addAll(videos.getVideos());
        }
        // Runs on every call, including a load-more and a response with no videos.
        removeDuplicateData(mVideoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        homeTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Any selected tab triggers a reload, and onLoadData reads the newly selected
                // index.
                startLoadData();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sister_home_main_layout;
    }

    @OnClick({R.id.iv_home_more, R.id.iv_home_search})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_home_more:
                // 三个点
                if (mHomePopupWindow != null) {
                    // The popup exists only after topics have loaded, so before that this button
                    // does nothing.
                    if (mHomePopupWindow.isShowing()) mHomePopupWindow.dismiss();
                    else mHomePopupWindow.show(ivHomeMore);
                }
                break;
            case R.id.iv_home_search:
                // 搜索页面
                intent = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Called from the popup with a topic index. Selecting the tab fires onTabSelected, which
     * starts a load, and startLoadData is also called here directly, so choosing the topic already
     * selected still reloads.
     */
    @Override
    public void onNumber(int location) {
        // Indexes at or past the tab count select nothing, but the popup still closes and loading
        // still starts.
        if (location < homeTablayout.getTabCount()) {
            XTabLayout.Tab tab = homeTablayout.getTabAt(location);
            if (tab != null) {
                tab.select();
            }
        }
        if (mHomePopupWindow != null) {
            mHomePopupWindow.dismiss();
        }
        startLoadData();
    }

    protected void loadTopics() {
        ApiHelper.getInstance(mActivity);
        ApiHelper.getVideoTopics(mActivity, new LotusCallback<List<TopicEntity>>() {
            @Override
            public void onSuccess(Response<List<TopicEntity>> response) {
                List<TopicEntity> topicEntityList = response.body();
                if (!isAdded() || topicEntityList == null) {
                    return;
                }
                // The new list replaces the old one, and the tabs are removed and added again, one
                // per topic, in the same order as the list.
                topicEntities.clear();
                topicEntities.addAll(topicEntityList);

                homeTablayout.setxTabDisplayNum(topicEntities.size());
                homeTablayout.removeAllTabs();
                for (int i = 0; i < topicEntities.size(); i++) {
                    TopicEntity bean = topicEntities.get(i);
                    // Sets mIsHot from the first topic, whose id 0 marks the hot feed.
                    if (i == 0) mIsHot = (bean.getId() == 0);
                    homeTablayout.addTab(homeTablayout.newTab().setText(bean.getTitle()));
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // After a failed or empty topic response nothing more happens here. topicEntities
                // stays empty, so the next load asks for topics again.
                if (!isAdded() || topicEntities == null || topicEntities.isEmpty()) {
                    return;
                }
                // The popup is created once and reused. The fragment is its number callback, which
                // sends choices back to onNumber.
                if (mHomePopupWindow == null) {
                    View popupView = getLayoutInflater().inflate(R.layout.view_recyclerview, null);
                    mHomePopupWindow = new SisterHomePopupWindow(mActivity, popupView);
                    mHomePopupWindow.setNumberCallback(SisterHomeMainFragment.this);
                }
                mHomePopupWindow.setTopicList(topicEntities);
            }
        });
    }
}
