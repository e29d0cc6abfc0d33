/*
 * Shows a two-column grid of videos for either the hot feed or a topic's playback list, and
 * rebuilds it with pinned header rows, a "see more" row and ad rows. A refresh goes onLoadData,
 * then loadAdList, then loadTopics, then loadVideoList, and each step starts its request and moves
 * on without waiting for the reply. So the ads and topics stored by those replies only affect a
 * later list build. mVideoList is shared by reference with the adapter, and updateVideoListView
 * changes it in place. For the hot type, a weakly held Handler reloads the data 60 seconds after
 * each refresh.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.VideoRcvAdapterEx;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicVideoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends BaseRefreshListFragment {

    /**
     * Argument key read in onCreate. Its value is one of the two TAG_VIDEO_TYPE constants.
     */
    public static final String KEY_VIDEO_TYPE = "key_video_type";
    public static final int TAG_VIDEO_TYPE_PLAYBACK = 0;
    public static final int TAG_VIDEO_TYPE_HOT = 1;
    /**
     * The topic with this id supplies the isRoll flag in updateTopicIconsAndList.
     */
    public static final long ID_VIDEO_TOPIC_HOT = 0;

    private Preferences mPref;

    /**
     * When true, updateTopicIconsAndList does nothing. onCreate forces it to false for any flavor
     * other than YZB.
     */
    private boolean isHideVideo;


    /**
     * The adapter holds this exact list. Each refresh clears it and refills it with pinned rows,
     * videos (pinned 1025), a see-more row (1026) and ad container rows (157).
     */
    private List<VideoEntity> mVideoList = new ArrayList<>();
    private List<TopicEntity> mAllTopicEntities = new ArrayList<>();
    private List<TopicVideoEntity> mTopicEntities = new ArrayList<>();
    private VideoRcvAdapterEx mAdapter;
    private long mTopicId;
    /**
     * Ads from the latest ad response. updateVideoListView removes each ad once it has been placed
     * into mVideoList.
     */
    private List<AdListEntity> mAdList;
    /**
     * Given to the adapter. mCurrentType chooses the loader and whether auto-refresh runs.
     */
    private int mVideoType = TAG_VIDEO_TYPE_HOT;
    private int mCurrentType = TAG_VIDEO_TYPE_HOT;//默认热点
    /**
     * Set from the roll value of the hot topic. watchVideo receives true only when it equals 1.
     */
    private int isRoll = 1;
    /**
     * Number of ad rows inserted in the current build. It is added to each later ad's index
     * because every insertion shifts the rows after it down by one. It is reset only in
     * loadAdList.
     */
    private int mAdCount = 0;

    //Update event.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (!isAdded()) return;
        if (message == null) {
            return;
        }
        // Message code 44 triggers a full reload. Any other code is ignored.
        switch (message.getWhat()) {
            case 44: {
                startLoadData();
            }
            break;
            default:

                break;
        }
    }

    public static VideoListFragment newInstance(int type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_VIDEO_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks the key, mCurrentType falls back to hot, but mVideoType gets
            // getInt's default of 0, which is the playback type.
            mCurrentType = bundle.getInt(KEY_VIDEO_TYPE, TAG_VIDEO_TYPE_HOT);
            mVideoType = bundle.getInt(KEY_VIDEO_TYPE);
        }
        // Registration is needed for both @Subscribe methods to receive events.
        EventBus.getDefault().register(this);
        // This must exist before the first refresh, because checkRefreshMessage uses it without a
        // null check.
        mHandler = new AutoRefreshHandler(this);
        mAdList = new ArrayList<>();
        mPref = YZBApplication.getSp();
        isHideVideo = YZBApplication.getApp().isHideVedio();
        if (!FlavorUtils.isYZB()) {
            isHideVideo = false;
        }
    }

    /**
     * Only the hot list auto-refreshes. Removing message 0 before posting keeps at most one
     * pending timer, so repeated refreshes push the reload 60000 ms after the latest one instead
     * of stacking reloads.
     */
    private void checkRefreshMessage() {

        if (mCurrentType == TAG_VIDEO_TYPE_HOT) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 60 *
                    1000);
        }

    }


    @Override
    protected void onLoadData(final boolean loadMore, final int page) {
        if (loadMore) {
            loadVideoList(loadMore, page);
        } else {
            //Refresh.
            checkRefreshMessage();
            loadAdList(loadMore, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (mHandler != null) {
            // Drops the pending auto-refresh so startLoadData is not called on a destroyed
            // fragment.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        startLoadData();
    }


    private void loadAdList(final boolean loadMore, final int page) {
        // Clearing here means a refresh with no ad reply yet builds its list with no ads. mAdCount
        // is reset for the next build.
        mAdList.clear();
        mAdCount = 0;
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("topicId", 0 + "");
        ApiHelper.getAdList(mActivity, params, new LotusCallback<List<AdListEntity>>() {
            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                SingleToast.show(mActivity, msg);
            }

            @Override
            public void onSuccess(Response<List<AdListEntity>> response) {
                try {
                    if (response == null || !isAdded()) {
                        return;
                    }
                    List<AdListEntity> adList = response.body();
                    // The loadMore check stops a paging call from adding ads, since
                    // updateVideoListView only places ads on a refresh.
                    if (adList != null && adList.size() > 0 && !loadMore) {
                        mAdList.addAll(adList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Called right after the ad request is sent, not from its callback.
        loadTopics(loadMore, page);
    }


    /**
     * A null body or a detached fragment leaves the topic lists unchanged. The update is also
     * skipped while the app reports isChangeVideo.
     */
    protected void loadTopics(final boolean loadMore, int page) {
        ApiHelper.getVideoTopics(mActivity, new LotusCallback<List<TopicEntity>>() {
            @Override
            public void onSuccess(Response<List<TopicEntity>> response) {
                List<TopicEntity> topicEntities = response.body();
                try {
                    if (!isAdded() || topicEntities == null) {
                        return;
                    }
                    if (!YZBApplication.getApp().isChangeVideo()) {
                        //Update icons and list.
                        updateTopicIconsAndList(topicEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return false;
            }
        });
        // Like the ad request, the video request is sent without waiting for the topics reply.
        loadVideoList(loadMore, page);
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter does not know about span the full row instead of failing
                // in get().
                if (mAdapter == null || position >= mAdapter.getItemCount()) {
                    return 2;
                }
                int layoutType = mAdapter.getDataList().get(position).getPinned();
                // Normal video items take one column, everything else spans the full row
                return layoutType == 1025 ? 1 : 2;
            }
        });
        mAdapter = new VideoRcvAdapterEx(mActivity, mVideoList, mAllTopicEntities, mVideoType);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 is the header row, so clicks on it are excluded. An index past the list
                // means the adapter and list are out of sync, which is logged and handled by
                // reloading.
                if (position > 0 && position < mVideoList.size()) {
                    // While a solo session is being prepared, watching is refused with a toast.
                    if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.solo_waiting_cant_watching);
                        return;
                    }
                    VideoEntity videoEntityItem = mVideoList.get(position);
                    // Pinned rows and ad rows are built without a vid, so only real video rows
                    // open the player.
                    if (!TextUtils.isEmpty(videoEntityItem.getVid())) {
                        Utils.watchVideo(mActivity, videoEntityItem.getVideoEntity2(),
                                TAG_VIDEO_TYPE_HOT == mCurrentType,
                                0,
                                1 == isRoll,
                                true
                        );
                    }
                } else {
                    StatisticsUtil.statisticError("TimelineCategoryList",
                            "invalid position: " + position + ", size: " + mVideoList.size());
                    startLoadData();
                }
            }
        });
    }

    private void loadPlaybackVideo(final boolean loadMore, int page) {
        // mTopicId comes from the last topics reply and is 0 until one has been handled.
        ApiHelper.getInstance(mActivity).loadVideoList(mActivity, String.valueOf(mTopicId), false, page, new RetInfoCallback<VideoEntityArray>() {


            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                VideoEntityArray videoEntityArray = response.body();
                try {
                    if (!isAdded() || videoEntityArray == null) {
                        // A missing body or a detached fragment is reported as a finished load
                        // with next -1 and count 0.
                        onLoadSuccess(loadMore, -1, 0);
                        return;
                    }
                    updateVideoListView(loadMore, videoEntityArray);
                    onLoadSuccess(loadMore, videoEntityArray.getNext(), videoEntityArray.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onErrorInfo(String msg, String code) {
                super.onErrorInfo(msg, code);
                onLoadError(loadMore);
            }

            @Override
            public void onError(Response<VideoEntityArray> response) {
                super.onError(response);
                onLoadError(loadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the loading state is always closed.
                finishLoad(loadMore);
            }
        });
    }

    /**
     * Any type other than the two constants loads nothing.
     */
    private void loadVideoList(final boolean loadMore, int page) {
        switch (mCurrentType) {
            case VideoListFragment.TAG_VIDEO_TYPE_HOT:
                loadHotVideoList(loadMore, page);
                break;
            case VideoListFragment.TAG_VIDEO_TYPE_PLAYBACK:
                loadPlaybackVideo(loadMore, page);
                break;
            default:
                break;
        }
    }


    /**
     * A refresh rebuilds the whole list, while paging only appends videos. For example, with the
     * YZB flavor and 10 videos, the list becomes head(1024), hobby(150), v0 to v3, see-more, v4 to
     * v9, which is 13 rows.
     */
    protected void updateVideoListView(boolean loadMore, VideoEntityArray videoEntityArray) {
        if (!loadMore) {
            mVideoList.clear();
            if (TAG_VIDEO_TYPE_PLAYBACK == mCurrentType || TAG_VIDEO_TYPE_HOT == mCurrentType) {
                mAdapter.setTitleHeight(1);
                VideoEntity headEntity = new VideoEntity();
                headEntity.setPinned(1024);
                mVideoList.add(headEntity);

                VideoEntity hobbyEntity = new VideoEntity();
                hobbyEntity.setPinned(150);
                mVideoList.add(hobbyEntity);

                // The two rows above are counted here so that ad positions and the see-more
                // position can be offset past them.
                mPinnedItemCount = 2;
            }
        }

        if (videoEntityArray.getVideos() != null) {
            for (VideoEntity e : videoEntityArray.getVideos()) {
                e.setPinned(1025);
            }
            mVideoList.addAll(videoEntityArray.getVideos());
        }

        if (!loadMore) {
            VideoEntity seeMoreEntity = new VideoEntity();
            seeMoreEntity.setPinned(1026);
            if (FlavorUtils.isYZB()) {
                // For the YZB flavor, see-more goes after the fourth video (index 6) when there
                // are more rows than that. Otherwise it goes right after the pinned rows, or at
                // the end if the list is shorter.
                if (mVideoList.size() > mPinnedItemCount + 4) {
                    mVideoList.add(mPinnedItemCount + 4, seeMoreEntity);
                } else {
                    mVideoList.add(seeMoreEntity);
                }
            } else {
                if (mVideoList.size() > mPinnedItemCount) {
                    mVideoList.add(mPinnedItemCount, seeMoreEntity);
                } else {
                    mVideoList.add(seeMoreEntity);
                }
            }
        }

        //首页热门 add广告
        if (!loadMore && mAdList.size() > 0 && TAG_VIDEO_TYPE_HOT == mCurrentType) {
            for (int i = 0; i < mAdList.size(); i++) {
                AdListEntity entity = mAdList.get(i);
                // Take an ad with position 3 in the 13-row example. It becomes 5 after the offset,
                // and 5 is below 6, so there is no see-more shift. Index 5+0-1=4 holds v2, not an
                // ad row, so a new 157 row is inserted at index 5 and mAdCount becomes 1.
                if (entity.getPosition() <= mVideoList.size()) {
                    entity.setPosition(entity.getPosition() + mPinnedItemCount);

                    if (entity.getPosition() >= (FlavorUtils.isYZB() ? mPinnedItemCount + 4 : mPinnedItemCount)) {
                        entity.setPosition(entity.getPosition() + 1);
                    }
                    if (entity.getPosition() + mAdCount - 1 < mVideoList.size()) {
                        // If the row just before the target is already an ad row, the ad joins it.
                        // A second ad with position 3 becomes 5, checks index 5+1-1=5, finds the
                        // 157 row and is appended there, so ads with equal positions share one
                        // row.
                        if (mVideoList.get(entity.getPosition() + mAdCount - 1)
                                .getPinned() == 157) {
                            List<AdListEntity> list = mVideoList.get(entity.getPosition() +
                                    mAdCount - 1).getAdList();
                            list.add(entity);
                            mVideoList.get(entity.getPosition() + mAdCount - 1).setAdList(list);
                        } else {
                            VideoEntity adEntity = new VideoEntity();
                            adEntity.setPinned(157);
                            adEntity.getAdList().add(entity);
                            mVideoList.add(entity.getPosition() + mAdCount, adEntity);
                            mAdCount++;
                        }
                        // The placed ad is removed and i is stepped back so the next ad, now at
                        // index i, is not skipped. Ads that fail either bounds check stay in
                        // mAdList.
                        mAdList.remove(i);
                        i--;
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as loadPlaybackVideo, except the request is not tied to a topic and success goes
     * to onLoadNoLimitSuccess.
     */
    private void loadHotVideoList(final boolean loadMore, int page) {
        ApiHelper.getInstance(mActivity).loadHotVideoList(mActivity, page,
                new RetInfoCallback<VideoEntityArray>() {

                    @Override
                    public void onSuccess(Response<VideoEntityArray> response) {
                        VideoEntityArray videoEntityArray = response.body();
                        try {
                            // Unlike the playback loader, a missing body or a detached fragment
                            // returns without reporting load success.
                            if (!isAdded() || videoEntityArray == null) {
                                return;
                            }
                            updateVideoListView(loadMore, videoEntityArray);
                            onLoadNoLimitSuccess(loadMore, videoEntityArray.getNext(),
                                    videoEntityArray.getCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onErrorInfo(String errCode, String msg) {
                        super.onErrorInfo(errCode, msg);
                        onLoadError(loadMore);
                    }

                    @Override
                    public void onError(Response<VideoEntityArray> response) {
                        super.onError(response);
                        onLoadError(loadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        finishLoad(loadMore);
                    }
                });
    }

    /**
     * mTopicEntities keeps every topic as id and title, while mAllTopicEntities, which the adapter
     * shares, keeps only ids above 0. mTopicId becomes the first such id.
     */
    private void updateTopicIconsAndList(List<TopicEntity> topicEntities) {
        if (isHideVideo || FlavorUtils.isYouShouChannel() || topicEntities == null || topicEntities.size() <= 0) {
            return;
        }
        //分类(话题)
        mAllTopicEntities.clear();
        mTopicEntities.clear();
        boolean first = true;
        for (int i = 0; i < topicEntities.size(); i++) {
            TopicEntity entity = topicEntities.get(i);
            mTopicEntities.add(new TopicVideoEntity(entity.getId(), entity.getTitle()));

            if (entity.getId() == ID_VIDEO_TOPIC_HOT) {
                isRoll = entity.getRoll();
            }

            if (entity.getId() > 0) {
                mAllTopicEntities.add(entity);

                if (first) {
                    mTopicId = entity.getId();
                    first = false;
                }
            }
        }
        // mTopicEntities is never null, so only the size check matters. Saving only when it is
        // non-empty keeps the last stored list.
        if (mTopicEntities != null && mTopicEntities.size() > 0) {
            mPref.remove("key_param_topic_list_json");
            String json = GsonUtil.toJson(mTopicEntities);
            mPref.putString("key_param_topic_list_json", json);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentFragment(RefreshMainPageFragmentEvent msg) {

        // Only the visible page reacts, and it starts a full refresh at page 0 by calling
        // onLoadData directly.
        if (!isVisibleToUser || msg == null) {
            return;
        }
        onLoadData(false, 0);
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Holding the fragment weakly means a delayed message waiting in the queue does not keep the
     * fragment reachable. The message's what value is not checked.
     */
    private static class AutoRefreshHandler extends Handler {
        private WeakReference<VideoListFragment> mWeakFragment;

        public AutoRefreshHandler(VideoListFragment fragment) {
            mWeakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoListFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }
            // If the fragment has already been collected, the message does nothing. Otherwise it
            // reloads, which for the hot type schedules the next auto-refresh.
            fragment.startLoadData();
        }
    }

    /**
     * Number of pinned rows at the top of the list. It is 2 after any refresh of either type, and
     * 0 before the first one.
     */
    private int mPinnedItemCount;
    private AutoRefreshHandler mHandler;
}
