/*
 * Shows a horizontal strip of topic tabs above a two-column grid of videos, loading the topics
 * first and then a page of videos for the selected topic. A refresh through loadData(false)
 * fetches the topics. Their callback settles which topic is selected, then requests the first
 * video page. A load-more through loadData(true) skips the topics and requests page mNextPageIndex
 * for the same mTopicId, which is the shared state linking tab selection to video requests. Each
 * refreshed list starts with a placeholder entry that spans both columns. Event-bus messages and
 * becoming visible slide the topic strip in or out.
 */
package com.valvivio.video.fragment.version_new;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ccvideo.R;
import com.valvivio.video.adapter.HighDefinationTitleAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.HighDefinitionVideoAdapter;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VodHighDefinitionFragment extends AbstractBaseRvFragment{

    @BindView(R.id.recycler_title)
    RecyclerView mRecyclerView;

    protected int mWacthPosint = -1;
    /**
     * Count of leading grid positions that take both columns; updateVideoList sets it back to 1
     * for the placeholder entry.
     */
    protected int mPinnedItemCount = 1;


    /**
     * Tags passed to toggleTitleView: HIDE slides the strip up out of view, SHOW returns it to
     * translationY 0.
     */
    protected static final int SHOW_TAG_HIDE_TOPIC= 0x02;

    protected static final int SHOW_TAG_SHOW_TOPIC= 0x03;

    protected List<VideoEntity> mVideoList;
    protected List<TopicEntity> mTopicEntities;
    protected HighDefinitionVideoAdapter mVideoAdapter;
    protected HighDefinationTitleAdapter mTitleAdapter;


    private ObjectAnimator mTitleAnimator;
    private boolean isActionBarShow = true;
    /**
     * Selected topic id as a decimal string; empty until the first topic response, then sent with
     * every video request.
     */
    protected String mTopicId = "";


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {
        super.onEventMessage(msg);
        // The isAdded check matters because toggleTitleView reads resources; message 3 shows the
        // strip and message 4 hides it.
        if (msg != null && isAdded()) {
            if(3 == msg.getWhat()){
                toggleTitleView(SHOW_TAG_SHOW_TOPIC);
            }
            if(4 == msg.getWhat()){
                toggleTitleView(SHOW_TAG_HIDE_TOPIC);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTopicEntities = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mTitleAdapter = new HighDefinationTitleAdapter(mActivity,mTopicEntities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // mTopicId must change before loadVideoList(false), so the request asks for the
                // new topic and replaces the whole list.
                if(mTopicEntities.size()>pos&&pos>=0) {
                    mTopicId = mTopicEntities.get(pos).getId() + "";
                    mRecyclerView.smoothScrollToPosition(pos);
                    mTitleAdapter.setSelectedItem(pos);
                    loadVideoList(false);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // With mPinnedItemCount 1, position 0 gets span 2 (full row) and positions 1, 2,
                // 3... get span 1, two per row.
                return i < mPinnedItemCount ? 2 : 1;
            }
        });
        mPullToLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);

        mVideoAdapter = new HighDefinitionVideoAdapter(mVideoList);
        mPullToLoadView.getRecyclerView().setAdapter(mVideoAdapter);
        // The refresh spinner starts at the action_bar_height2 offset and ends 200 pixels lower.
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height2), getResources().getDimensionPixelSize(R.dimen.action_bar_height2) + 200);

        mVideoAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // position 0 is the pinned header placeholder
                if(pos <= 0 || pos >= mVideoList.size()) {
                    // An out-of-range tap records a statistics error and reloads from the first
                    // page instead of opening a video.
                    StatisticsUtil.statisticError("TimelineCategoryList", "invalid position: " + pos + ", size: " + mVideoList.size());
                    loadData(false);
                    return;
                }
                VideoEntity videoEntity = mVideoList.get(pos);
                // Entries with an empty vid are ignored; others open the player with the result of
                // getVideoEntity2.
                if(!TextUtils.isEmpty(videoEntity.getVid())) {
                    Utils.watchVideo(mActivity, videoEntity.getVideoEntity2());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            // Becoming visible always brings the strip back to its resting position, even if an
            // event had hidden it.
            toggleTitleView(SHOW_TAG_SHOW_TOPIC);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration happens after base init, so onEventMessage only receives messages from here
        // on.
        registerEventBus();
    }

    /**
     * Fetches the topic list, refreshes the tabs and, when loadMore is false, starts the first
     * video page for the chosen topic.
     */
    private void loadTopics(final boolean loadMore) {
        ApiHelper.getInstance(getActivity()).getHighDefinitionTopicList(0, 10000, new MyRequestCallBack<TopicEntityArray>() {
            @Override
            public void onSuccess(TopicEntityArray topicEntityArray) {
                // The binding's unbind sets mRecyclerView to null, so a response arriving after
                // the views are gone is dropped.
                if(mRecyclerView == null){
                    return;
                }
                if (topicEntityArray != null && topicEntityArray.getTopics() != null && topicEntityArray.getTopics().size()>0) {
                    mTopicEntities.clear();
                    mTopicEntities.addAll(topicEntityArray.getTopics());
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(mTopicId)){
                        mTitleAdapter.setSelectedItem(0);
                        mTopicId = mTopicEntities.get(0).getId()+"";
                    }else{
                        // A previous selection is kept if its id is still present; otherwise
                        // getPositionFromTopicId gives 0, e.g. a stored "42" that is absent
                        // becomes the first topic's id.
                        int pos = getPositionFromTopicId(Long.parseLong(mTopicId));
                        mTopicId = mTopicEntities.get(pos).getId()+"";
                        mTitleAdapter.setSelectedItem(pos);
                    }
                    mTitleAdapter.notifyDataSetChanged();
                    if(!loadMore) {
                        mPullToLoadView.showRefreshingLoadingIcon();
                        loadVideoList(loadMore);
                    }
                } else {
                    // No topics: videos are cleared, the strip is hidden and the refresh ends with
                    // a count of 0.
                    mVideoList.clear();
                    mVideoAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.GONE);
                    onRefreshComplete(0);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                onRequestFailed(msg);
            }

            @Override
            public void onFailure(String msg) {
                onRequestFailed(msg);
            }

        });
    }

    @Override
    protected void loadData(boolean loadMore) {
        super.loadData(loadMore);
        // A refresh goes through the topics first, so the video request uses a topic id checked
        // against the current list; load-more reuses the current id.
        if(!loadMore) {
            loadTopics(false);
            mPullToLoadView.showRefreshingLoadingIcon();
        }else {
            loadVideoList(loadMore);
        }

    }

    private void updateVideoList(boolean loadMore, VideoEntityArray videoList) {
        if(mRecyclerView == null){
            return;
        }
        // The placeholder's height is action_bar_height plus the strip's measured height, so it
        // follows the strip's real size.
        mVideoAdapter.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.action_bar_height)+mRecyclerView.getMeasuredHeight());
        // On refresh the list is rebuilt with the placeholder at index 0; on load-more new videos
        // are appended after existing ones.
        if(!loadMore) {
            mVideoList.clear();
            VideoEntity headerVideo = new VideoEntity();
            headerVideo.setPinned(1024);
            mVideoList.add(headerVideo);
            mPinnedItemCount = 1;
        }
        mVideoList.addAll(videoList.getVideos());
        // The response's next value is kept for the following load-more request.
        mNextPageIndex = videoList.getNext();
        mVideoAdapter.notifyDataSetChanged();
    }

    private void loadVideoList(final boolean loadMore){
        int pageIndex = 0;
        // Refresh uses page 0; load-more uses mNextPageIndex only when positive, e.g. next 3
        // requests page 3 but next 0 requests page 0 again. Pages hold 20 items.
        if(loadMore && mNextPageIndex > 0) {
            pageIndex = mNextPageIndex;
        }
        ApiHelper.getInstance(mActivity).getHightDefinitionVideoList(mTopicId, pageIndex, 20, new MyRequestCallBack<VideoEntityArray>() {
            @Override
            public void onSuccess(VideoEntityArray videoEntityArray) {
                if (videoEntityArray != null) {
                    updateVideoList(loadMore, videoEntityArray);
                }
                // A null response still ends the refresh, with a count of 0.
                onRefreshComplete(videoEntityArray == null ? 0 : videoEntityArray.getCount());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                onRequestFailed(msg);
            }

            @Override
            public void onFailure(String msg) {
                // onFailure ends the refresh with 0 before reporting; onError only reports through
                // onRequestFailed.
                onRefreshComplete(0);
                onRequestFailed(msg);
            }
        });
    }

    /**
     * Linear search by id; the parameter shadows the field. Returns 0 when nothing matches or the
     * list is empty.
     */
    protected int getPositionFromTopicId(long mTopicId) {
        for (int i = 0; i < mTopicEntities.size(); i++) {
            if (mTopicEntities.get(i).getId() == mTopicId) {
                return i;
            }
        }
        return 0;
    }

    private void toggleTitleView(int type) {
        if(mRecyclerView == null){
            return;
        }
        // Hiding moves the strip up by action_bar_height2 plus its measured height, e.g. 48 px +
        // 40 px gives translationY -88.
        float toY = getResources().getDimension(R.dimen.action_bar_height2) + mRecyclerView.getMeasuredHeight();
        float originY = mRecyclerView.getTranslationY();
        // The running animation is cancelled, and the new one starts from the current
        // translationY, so a quick show after hide reverses from mid-way without a jump.
        if(mTitleAnimator != null && mTitleAnimator.isRunning()) {
            mTitleAnimator.cancel();
        }
        // Any other type leaves the strip where the cancelled animation stopped it.
        switch (type) {
            case SHOW_TAG_HIDE_TOPIC:
                mTitleAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", originY, -toY);
                mTitleAnimator.setDuration(200);
                mTitleAnimator.start();
                break;
            case SHOW_TAG_SHOW_TOPIC:
                mTitleAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", originY, 0);
                mTitleAnimator.setDuration(200);
                mTitleAnimator.start();
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_high_definition;
    }
}
