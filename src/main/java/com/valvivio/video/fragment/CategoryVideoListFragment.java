/*
 * Shows one topic's videos in a two-column grid with pull-to-refresh and load-more, mixing in ad
 * rows fetched for the same topic. Every load goes through loadData, which first requests the ad
 * list and then requests a page of videos whether the ad request succeeded or failed.
 * updateListView merges the page into mVideoList and inserts the ads at their requested positions.
 * The adapter, the span lookup and the click handler all use mVideoList, which is changed in place
 * before notifyDataSetChanged is called. Ad rows take both columns, and ordinary items take one.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.VideoRcvAdapterEx;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.fragment.version_new.AbstractBaseRvFragment;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryVideoListFragment extends AbstractBaseRvFragment {

    /**
     * newInstance writes these argument keys and initView reads them back. Create the fragment
     * through newInstance, because initView reads getArguments() without a null check.
     */
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    public static final String EXTRA_TOPIC_LIVE = "extra_topic_live";
    public static final String EXTRA_TOPIC_SWIPE = "extra_topic_swipe";
    private VideoRcvAdapterEx mAdapter;
    private List<VideoEntity> mVideoList;
    private List<AdListEntity> mAdList;
    /**
     * Counts the ad rows inserted into mVideoList since the last ad fetch; it shifts each ad's
     * requested position past the rows already inserted before it.
     */
    private int mAdCount = 0;

    private long mTopicId;

    private int mLiveType;
    /**
     * A value of 1 makes video taps pass true for the swipe flag of Utils.watchVideo.
     */
    private int isSwipe;

    public static CategoryVideoListFragment newInstance(long topicId, int liveType, int isSwipe) {
        CategoryVideoListFragment fragment = new CategoryVideoListFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_TOPIC_ID, topicId);
        args.putInt(EXTRA_TOPIC_LIVE, liveType);
        args.putInt(EXTRA_TOPIC_SWIPE, isSwipe);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the span size for the grid lookup. An entry with pinned 157, which is how
     * updateListView marks ad rows, fills both columns; every other entry, including videos marked
     * 1025, takes one.
     */
    private int setSpanSize(int position, List<VideoEntity> videoList) {
        if (videoList.get(position).getPinned() == 157) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTopicId = getArguments().getLong(EXTRA_TOPIC_ID);
        mLiveType = getArguments().getInt(EXTRA_TOPIC_LIVE);
        isSwipe = getArguments().getInt(EXTRA_TOPIC_SWIPE);
        mVideoList = new ArrayList<>();
        mAdList = new ArrayList<>();
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new VideoRcvAdapterEx(mActivity, mVideoList, null, mLiveType);
        mAdapter.setFromCategory(true);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return setSpanSize(position, mVideoList);
            }
        });
        mPullToLoadView.getRecyclerView().setLayoutManager(mLayoutManager);
        mPullToLoadView.getRecyclerView().setAdapter(mAdapter);
        // Places the refresh spinner between offsets 0 and 200 pixels from the top.
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 200);
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the user drags and resumed once scrolling stops;
                // the settling state leaves them unchanged. Nothing happens once the activity is
                // finishing or destroyed.
                if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (mActivity != null) {
                            Glide.with(mActivity).pauseRequests();

                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mActivity != null) {
                            Glide.with(mActivity).resumeRequests();

                        }
                    }
                }

            }
        });
        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // An out-of-range position means the adapter and the list disagree, so it is
                // reported to statistics and the list is reloaded from the first page.
                if (position >= 0 && position < mVideoList.size()) {
                    VideoEntity videoEntity = mVideoList.get(position);
                    // Entries with categoryType -1 are the user rows added in updateListView;
                    // tapping one opens the user centre with the stored name as the user id.
                    if (videoEntity.categoryType != -1) {
                        if (!TextUtils.isEmpty((videoEntity.getVid()))) {
                            // While YZBApplication reports isPrepareSolo(), playback is refused
                            // with a toast.
                            if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                                SingleToast.show(mActivity, R.string.is_waiting_cant_watching);
                                return;
                            }
                            Utils.watchVideo(mActivity, videoEntity.getVideoEntity2(), false, mTopicId, isSwipe == 1, true);
                        } else {
                            SingleToast.show(getContext(), getResources().getString(R.string.error_watch_video));
                        }
                    } else {
                        Intent userIntent = new Intent(getActivity(), UserCenterActivity.class);
                        userIntent.putExtra("extra_user_id", videoEntity.getName());
                        startActivity(userIntent);
                    }
                } else {
                    StatisticsUtil.statisticError("TimelineCategoryList", "invalid position: " + position + ", size: " + mVideoList.size());
                    loadData(false);
                }

            }
        });
    }

    public void startLoad() {
        // Does nothing unless the fragment is added to its activity.
        if (isAdded()) {
            loadData(false);
        }
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        // Only a fresh load shows the refresh spinner.
        if (!isLoadMore) {
            mPullToLoadView.showRefreshingLoadingIcon();
        }
        loadAdList(isLoadMore);
    }

    protected void loadVideos(boolean isLoadMore, long topicId) {
        // For load-more the page index is the server-supplied next index; a fresh load, or a load
        // with no next index known, uses 0. For example, load-more with mNextPageIndex 40 asks for
        // 40, while a refresh always asks for 0. Each page holds up to 20 items.
        final int pageIndex = isLoadMore && mNextPageIndex > 0 ? mNextPageIndex : 0;
        ApiHelper.getInstance(mActivity).getTopicVideoList(topicId + "", mLiveType == 1, pageIndex, 20, new MyRequestCallBack<VideoEntityArray>() {
            @Override
            public void onSuccess(VideoEntityArray videoEntityArray) {
                // A null response leaves the list untouched and completes the refresh with a count
                // of 0.
                if (videoEntityArray != null)
                    updateListView(isLoadMore, true, mLiveType == 1, videoEntityArray);
                onRefreshComplete(videoEntityArray != null ? videoEntityArray.getCount() : 0);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                onRequestFailed(error);
            }

            @Override
            public void onFailure(String error) {
                onRequestFailed(error);
            }
        });
    }

    private void loadAdList(boolean isLoadMore) {
        // The ads are cleared and the insert count is reset on every load, including load-more.
        // Only a fresh load keeps the fetched ads, so later pages get no ads, and any ads not
        // placed on the first page are dropped.
        mAdList.clear();
        mAdCount = 0;
        Map<String, String> param = new ArrayMap<>();
        param.put("topicId", mTopicId + "");
        ApiHelper.getAdList(mActivity, param, new LotusCallback<List<AdListEntity>>() {
            @Override
            public void onSuccess(Response<List<AdListEntity>> response) {
                if (response != null && isAdded()) {
                    List<AdListEntity> videoEntityArray = response.body();
                    if (videoEntityArray != null && !isLoadMore) {
                        mAdList.addAll(videoEntityArray);
                    }
                }
                // Videos are requested only after the ad request returns, so the ads are ready
                // before updateListView runs.
                loadVideos(isLoadMore, mTopicId);
            }

            @Override
            public void onLotusError(int errorCode, String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                SingleToast.show(mActivity, errorMsg);
                // A failed ad request shows its message but the videos are still loaded.
                loadVideos(isLoadMore, mTopicId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Lets the adapter release its resources when the fragment is destroyed.
            mAdapter.release();
        }
    }

    protected void updateListView(boolean isLoadMore, boolean isFromServer, boolean isToSort, VideoEntityArray videoArray) {
        // A fresh load replaces the list, and load-more appends to it.
        if (!isLoadMore) {
            mVideoList.clear();
        }

        if (videoArray.getVideos() != null && !videoArray.getVideos().isEmpty()) {
            boolean isFirstLiving = false;
            for (VideoEntity videoEntity : videoArray.getVideos()) {
                videoEntity.setPinned(1025);
                // When sorting is requested (live type 1), the play URL of the first live video in
                // this page that has a non-empty URL is saved under key_latest_url.
                if (isToSort && !isFirstLiving && videoEntity.getLiving() == 1 && !TextUtils.isEmpty(videoEntity.getPlay_url())) {
                    Preferences.getInstance(mActivity).putString("key_latest_url", videoEntity.getPlay_url());
                    isFirstLiving = true;
                }
            }
        }

        // When FlavorUtils.isFuRong() is true, the users in the response are appended after the
        // videos as entries with categoryType -1, each carrying a nickname, a name and a
        // thumbnail.
        if (FlavorUtils.isFuRong()) {
            if (videoArray.getVideos() != null)
                mVideoList.addAll(videoArray.getVideos());
            if (videoArray.users != null && !videoArray.users.isEmpty()) {
                for (int i = 0; i < videoArray.users.size(); i++) {
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.categoryType = -1;
                    videoEntity.setPinned(1025);
                    videoEntity.setNickname(videoArray.users.get(i).nickname);
                    videoEntity.setName(videoArray.users.get(i).name);
                    videoEntity.setThumb(videoArray.users.get(i).logourl);
                    mVideoList.add(videoEntity);
                }
            }
        } else {
            if (videoArray.getVideos() != null)
                mVideoList.addAll(videoArray.getVideos());
        }
        if (isToSort) {
            // Deduplication runs after the new page is appended, before the ads are placed.
            removeDuplicateData(mVideoList);
        }
        if (mAdList.size() > 0) {
            for (int i = 0; i < mAdList.size(); i++) {
                AdListEntity adListEntity = mAdList.get(i);

                // Each ad asks for a position p, counted in video rows. With mAdCount rows already
                // inserted, the item the ad should follow is at p + mAdCount - 1. For example,
                // with 10 videos and mAdCount 0, an ad at 3 looks at index 2, finds a video and
                // inserts a new ad row at 3, so mAdCount becomes 1. A second ad at 3 then looks at
                // index 3, finds that ad row and joins its list instead.
                if (adListEntity.getPosition() <= mVideoList.size() && (adListEntity.getPosition() + mAdCount - 1) < mVideoList.size()) {
                    if (mVideoList.get(adListEntity.getPosition() + mAdCount - 1).getPinned() == 157) {
                        List<AdListEntity> adList = mVideoList.get(adListEntity.getPosition() + mAdCount - 1).getAdList();
                        adList.add(adListEntity);
                        mVideoList.get(adListEntity.getPosition() + mAdCount - 1).setAdList(adList);
                    } else {
                        VideoEntity videoEntity = new VideoEntity();
                        videoEntity.setPinned(157);
                        videoEntity.getAdList().add(adListEntity);
                        mVideoList.add(adListEntity.getPosition() + mAdCount, videoEntity);
                        mAdCount = mAdCount + 1;

                    }
                    // Each placed ad is removed and i is stepped back, so the next ad, which now
                    // sits at the same index, is not skipped. Ads whose position lies beyond the
                    // list stay until the next fetch clears them.
                    mAdList.remove(i);
                    i -= 1;
                }
            }
        }

        // The next page index from the server drives the following load-more request.
        mNextPageIndex = videoArray.getNext();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_fragment_category;
    }


}
