/*
 * Shows one event's detail screen and pages its videos into a two-column grid. The event id comes
 * from an intent extra, or from the "activityId" extra on scheme launches. The info request
 * configures the floating button and stores the event state. Its success and error callbacks then
 * start the first list load; its failure callback does not. Each refresh rebuilds the list behind
 * one full-width placeholder, and the floating button appears once the state is 1.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ccvideo.R;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.recycler.ActivityDetailAdapter;
import com.valvivio.video.app.RouterHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailActivity extends BaseRvcActivity {
    public static final String EXTRA_KEY_ACTIVITY_ID = "extra_key_activity_id";

    public static final String EXTRA_KEY_ACTIVITY_TITLE = "extra_key_activity_title";
    private ActivityDetailAdapter mAdapter;
    private List<VideoEntity> mVideoList;
    private String mActivityId;
    private TextView mListFloatTv;
    /**
     * Stays -1 until event info arrives; the floating button is only revealed when this equals 1.
     */
    private int mActivityState = -1;
    /**
     * Count of leading list entries that span both grid columns; set to 1 on every refresh and
     * read by the span lookup.
     */
    private int mPinnedItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getStringExtra(EXTRA_KEY_ACTIVITY_ID);
        String activityTitle = getIntent().getStringExtra(EXTRA_KEY_ACTIVITY_TITLE);
        // Scheme launches take the id from the "activityId" extra, replacing any value read from
        // EXTRA_KEY_ACTIVITY_ID.
        if (RouterHelper.isFromScheme(getIntent())) {
            mActivityId = getIntent().getStringExtra("activityId");
        }
        // Without an id the screen closes before any layout is set; the title is applied only when
        // an id exists.
        if (TextUtils.isEmpty(mActivityId)) {
            finish();
            return;
        } else if (!TextUtils.isEmpty(activityTitle)) {
            setTitle(activityTitle);
        }
        setContentView(R.layout.activity_activity_detail);
        // When the application reports isRecordActivityLive, the screen shows a toast and closes
        // before the list is built.
        if (YZBApplication.getApp().isRecordActivityLive()) {
            Toast.makeText(this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mVideoList = new ArrayList<>();
        mListFloatTv = (TextView) findViewById(R.id.list_float_tv);
        mPullToLoadRcvView = (PullToLoadView) findViewById(R.id.pull_load_view);
        GridLayoutManager gl = new GridLayoutManager(this, 2);
        // With mPinnedItemCount 1, position 0 takes both of the 2 spans, and positions 1 and 2
        // share the next row.
        gl.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < mPinnedItemCount ? 2 : 1;
            }
        });
        gl.setOrientation(GridLayoutManager.VERTICAL);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(gl);

        mAdapter = new ActivityDetailAdapter(ActivityDetailActivity.this, mVideoList);
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAdapter);
        // Entries with an empty vid are ignored, so only entries carrying a vid open playback.
        mAdapter.setOnItemClickListener((view, position) -> {
            if (!TextUtils.isEmpty(mVideoList.get(position).getVid())) {
                Utils.watchVideo(getApplicationContext(), mVideoList.get(position).getVideoEntity2());
                StatisticsUtil.statisticEvent("plaza_now_thumb");
            }
        });

        // The list is not fetched here directly; the info callback calls loadData(false), so
        // mActivityState is normally set before the first page arrives.
        loadActivityDetail(mActivityId);
        mPullToLoadRcvView.initLoad();
        mPullToLoadRcvView.setHeaderCount(1);
    }

    private void loadActivityDetail(String activityId) {
        ApiHelper.getInstance(this).getActivityInfo(activityId, new MyRequestCallBack<ActivityEntity>() {
            @Override
            public void onSuccess(ActivityEntity result) {
                // A null result skips the button setup but still falls through to the list load
                // below.
                if (result != null) {
                    // A non-empty vote URL makes the button a yellow vote link opening a web view
                    // of type 11; otherwise it is a blue join button opening LivePrepareActivity
                    // with this event's id and video title.
                    if (!TextUtils.isEmpty(result.getVote_url())) {
                        mListFloatTv.setText(R.string.activity_info_vote_2_line);
                        mListFloatTv.setBackgroundResource(R.drawable.circle_base_yellow_30);
                        mListFloatTv.setOnClickListener(view -> WebViewIntentUtils.startWebViewProcess(ActivityDetailActivity.this,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(result.getVote_url())
                                        .withTitle(result.getTitle()).withType(11)));
                    } else {
                        mListFloatTv.setText(R.string.activity_info_join_2_line);
                        mListFloatTv.setBackgroundResource(R.drawable.circle_base_blue_30);
                        mListFloatTv.setOnClickListener(view -> {
                            Intent takePhotoPortrait = new Intent(getApplicationContext(), LivePrepareActivity.class);
                            takePhotoPortrait.putExtra("extra_live_activity_id", mActivityId);
                            takePhotoPortrait.putExtra("extra_live_activity_title", result.getVideo_title());
                            startActivity(takePhotoPortrait);
                            StatisticsUtil.statisticEvent("activity_join_click");
                        });

                    }
                    setTitle(result.getTitle());
                    // Kept for later loadData calls, which use it to decide whether to reveal the
                    // floating button.
                    mActivityState = result.getState();
                    mAdapter.updateInfo(result);
                }
                ActivityDetailActivity.this.loadData(false);
            }

            @Override
            public void onError(String erroMsg) {
                super.onError(erroMsg);
                ActivityDetailActivity.this.loadData(false);
            }

            // On failure only the shared handler runs, and no list load is started.
            @Override
            public void onFailure(String erroMsg) {
                RequestUtil.handleRequestFailed(erroMsg);
            }
        });
    }

    @Override
    protected void loadData(final boolean isLoadMore) {
        super.loadData(isLoadMore);
        // A refresh, or a load-more without a positive next index, requests page 0; for example, a
        // load-more with mNextPageIndex 3 requests page 3.
        int pageIndex = 0;
        if (isLoadMore && mNextPageIndex > 0) {
            pageIndex = mNextPageIndex;
        }
        // Pages hold 20 videos; the id is concatenated into a string for the request.
        ApiHelper.getInstance(this).getActivityVideoList("" + mActivityId, pageIndex, 20,
                new MyRequestCallBack<VideoEntityArray>() {

                    @Override
                    public void onSuccess(VideoEntityArray result) {
                        // Results that arrive after the screen starts finishing are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // A refresh clears the list and inserts a placeholder with pinned 2 at
                        // index 0, so server videos start at index 1; load-more appends after the
                        // existing entries.
                        if (!isLoadMore) {
                            mVideoList.clear();
                            // Pinned header item spanning the full row
                            VideoEntity placeHolder = new VideoEntity();
                            placeHolder.setPinned(2);
                            mVideoList.add(placeHolder);
                            mPinnedItemCount = 1;
                        }
                        mVideoList.addAll(result.getVideos());
                        mAdapter.notifyDataSetChanged();
                        // The next page index from the response drives the following load-more
                        // request.
                        mNextPageIndex = result.getNext();
                        onRefreshComplete(result.getCount());
                        // After a refresh the placeholder keeps the list non-empty, so visibility
                        // depends on the button not yet being shown and the state being 1.
                        if (mVideoList.size() > 0 && !findViewById(R.id.list_float_tv).isShown() && mActivityState == 1) {
                            mListFloatTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String erroMsg) {
                        super.onError(erroMsg);
                        // An error ends the refresh with a count of 0.
                        onRefreshComplete(0);
                    }

                    @Override
                    public void onFailure(String erroMsg) {
                        // Failure reports through both the screen's own handler and the shared
                        // request handler.
                        onRequestFailed(erroMsg);
                        RequestUtil.handleRequestFailed(erroMsg);
                    }

                });
    }
}
