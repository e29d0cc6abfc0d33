/*
 * Shows a paged feed of posts from followed users in a refreshable list and plays the inline video
 * of one row at a time, muted and looping. onLoadData requests pages through ApiHelper and appends
 * them to the adapter. After a first-page load it schedules findViewByPosition(0), which is also
 * the target whenever scrolling stops. findViewByPosition releases any player held in
 * ijkVideoView, binds the chosen row's player, thumbnail and icon views, and starts playback.
 * Scroll state, visibility hints, onPause and EventBus messages pause, stop or restart that single
 * player, while other bus events patch like, comment and follow state on loaded items.
 */
package com.valvivio.video.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.FindRvAdapter;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.event.TrendsAttention;
import com.valvivio.video.mvp.event.TrendsEvent;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.view_new.media2.IjkVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FollowTrendsFragment extends BaseRefreshListFragment {
    /**
     * Sent with every page request; it is reset to 0 only when page 0 is loaded.
     */
    private int lastId = 0;
    private FindRvAdapter mFindImageRvAdapter;
    /**
     * Index of the row last chosen for playback. It starts at 0, so the first call for row 0 with
     * no player bound falls through to binding.
     */
    int currentPosition;
    /**
     * The next three fields belong to the row that is currently playing. They are set together in
     * findViewByPosition and cleared together in onPause.
     */
    ImageView iv_video;
    ImageView iv_thumb;
    IjkVideoView ijkVideoView;
    /**
     * Created without a looper argument, so it posts to the thread that constructs the fragment;
     * the delayed first-play and thumbnail-hiding steps run through it.
     */
    Handler handler = new Handler();
    /**
     * Assigned in initRecyclerView and used to map adapter positions to laid-out row views.
     */
    LinearLayoutManager layoutManager;

    @Override
    protected void onLoadData(final boolean isLoadMore, final int pageIndex) {
        // On a refresh the rows are about to be replaced, so the playing player is released and
        // detached and its row's thumbnail and icon are shown again. iv_video and iv_thumb are
        // assumed non-null here because they are bound together with ijkVideoView.
        if (!isLoadMore && ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
            ijkVideoView.release(true);
            ijkVideoView.setVisibility(View.GONE);
            ijkVideoView.setOnCompletionListener(null);
            ijkVideoView = null;
            iv_video.setVisibility(View.VISIBLE);
            iv_thumb.setVisibility(View.VISIBLE);
        }
        // Page 0 clears the adapter before the request, so the response is appended to an empty
        // list rather than to stale rows.
        if (pageIndex == 0) {
            lastId = 0;
            mFindImageRvAdapter.removeAll();
        }
        // Requests 20 items per page.
        ApiHelper.lotusFollowTrendsList(pageIndex, 20, lastId, new LotusCallback<PageBean<FindEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<FindEntity>> response) {
                try {
                    // isAdded() keeps a late response from touching the adapter after the fragment
                    // has been detached.
                    if(response!=null&&isAdded()){
                        List<FindEntity> list = response.body().getList();
                        if (list != null && !list.isEmpty()) {
                            mFindImageRvAdapter.addList(list);
                        }
                        // The server's next value and count are passed on unchanged. A next value
                        // of -1 is turned into 0 and a count of 0.
                        if (response.body().getNext() != -1) {

                            onLoadSuccess(isLoadMore, response.body().getNext(), response.body().getCount());
                        } else {
                            onLoadSuccess(isLoadMore, 0, 0);
                        }
                        if (!isLoadMore) {
                            // The 50 ms delay lets the RecyclerView lay out the new rows. Without
                            // a laid-out view, layoutManager.findViewByPosition returns null and
                            // nothing would start playing.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewByPosition(0);
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    // A null body makes getList() throw and ends up here. In that case the list
                    // keeps whatever it already held.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more indicator that matches this request.
                finishLoad(isLoadMore);
            }

            @Override
            public void onError(Response<PageBean<FindEntity>> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }
        });

    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Registers this fragment so that its three @Subscribe handlers receive events on the main
        // thread.
        EventBus.getDefault().register(this);
        mFindImageRvAdapter = new FindRvAdapter(mActivity, 2, true);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        // Adds an 8 dp divider in color_f9 that spans the full screen width.
        recyclerView.addItemDecoration(new DefaultItemDecoration(
                ContextCompat.getColor(mActivity, R.color.color_f9), mActivity.getResources().getDisplayMetrics().widthPixels,
                DensityUtil.dp2px(8)
        ));
        recyclerView.setAdapter(mFindImageRvAdapter);
        startLoadData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, the first completely visible row becomes the play
                    // target. The layout manager returns -1 when no row is fully visible, and
                    // findViewByPosition ignores -1.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        findViewByPosition(firstCompletelyVisibleItemPosition);
                        break;
                    // Pauses as soon as the user starts dragging, so the video does not keep
                    // running while its row moves.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (ijkVideoView != null) {
                            ijkVideoView.pause();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;
                }
            }
        });
    }
    /**
     * Plays the video of the row at position. It returns early for -1 or an index outside the
     * loaded list. If position is already current and a player is bound, it only resumes a paused
     * player. Otherwise it records the position, releases the old player, and binds the new row
     * when it is laid out, the fragment is visible and the item has a video URL. Example: row 0 is
     * playing and scrolling stops with row 2 as the first complete row; row 0's player is released
     * and row 2's ijk_player loads and starts. If row 2 has no laid-out view, currentPosition
     * still becomes 2 but nothing plays.
     */
    public void findViewByPosition(int position) {
        if (position != -1 && mFindImageRvAdapter != null && mFindImageRvAdapter.getList() != null && !mFindImageRvAdapter.getList().isEmpty() && position < mFindImageRvAdapter.getList().size()) {
            if (position == currentPosition) {
                if (ijkVideoView != null) {
                    if (ijkVideoView.isPlaying()) {
                        return;
                    } else {
                        ijkVideoView.start();
                        return;
                    }
                }
            }
            currentPosition = position;
            View v = layoutManager.findViewByPosition(position);
            if (v != null) {
                String url = "";
                if (ijkVideoView != null) {
                    ijkVideoView.pause();
                    ijkVideoView.stopPlayback();
                    ijkVideoView.release(true);
                    ijkVideoView.setVisibility(View.INVISIBLE);
                    ijkVideoView.setOnCompletionListener(null);
                    ijkVideoView = null;
                    iv_video.setVisibility(View.VISIBLE);
                    iv_thumb.setVisibility(View.VISIBLE);
                }
                // getUserVisibleHint() keeps a fragment that is off-screen in a pager from
                // starting playback.
                if (getUserVisibleHint() && !TextUtils.isEmpty(mFindImageRvAdapter.getList().get(position).getVideo())) {
                    ijkVideoView = (IjkVideoView) v.findViewById(R.id.ijk_player);
                    iv_thumb = (ImageView) v.findViewById(R.id.iv_thumb);
                    iv_video = (ImageView) v.findViewById(R.id.iv_video);
                    // Stops and releases the row's player before setting a new path, in case the
                    // view still holds an earlier stream.
                    ijkVideoView.stopPlayback();
                    ijkVideoView.release(true);
                    url = mFindImageRvAdapter.getList().get(position).getVideo();
                    ijkVideoView.setVideoPath(url);
                    ijkVideoView.start();
                    ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            iMediaPlayer.setAudioStreamType(-1);
                            // Setting the volume to 0 on both channels mutes the autoplay.
                            iMediaPlayer.setVolume(0, 0);
                            // The thumbnail and icon stay over the player for 200 ms after prepare
                            // before the player view is shown. The null checks cover fields that
                            // onPause may have cleared before this runnable runs.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ijkVideoView != null) {
                                        ijkVideoView.setVisibility(View.VISIBLE);
                                    }
                                    if (iv_thumb != null) {
                                        iv_thumb.setVisibility(View.GONE);
                                    }
                                    if (iv_video != null) {
                                        iv_video.setVisibility(View.GONE);
                                    }
                                }
                            }, 200);

                        }
                    });
                    // On completion, the same item's URL is reloaded and restarted, which makes
                    // the video loop. The position is the one captured by this call.
                    ijkVideoView.setOnCompletionListener((iMediaPlayer) -> {
                        if (mFindImageRvAdapter.getList().get(position).getVideo() != null) {
                            ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(position).getVideo());
                            ijkVideoView.start();
                        }
                    });
                    // Removing the completion listener stops the loop from reloading a stream that
                    // has failed. Returning false leaves the rest of the error handling to the
                    // player.
                    ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                            if (ijkVideoView != null) {
                                ijkVideoView.setOnCompletionListener(null);
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and hides the player and restores the thumbnail and icon. It then clears all three
        // references, so the next findViewByPosition call binds afresh.
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
            ijkVideoView.setVisibility(View.GONE);
            ijkVideoView = null;
            iv_video.setVisibility(View.VISIBLE);
            iv_video = null;
            iv_thumb.setVisibility(View.VISIBLE);
            iv_thumb = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventMessage) {
        // Message code 50 reloads the list. Codes 40, 39 and 42 pause and stop the player. Code 41
        // restarts the current item's video while the fragment is visible.
        if (50 == eventMessage.getWhat()) {
            startLoadData();
        } else if (eventMessage.getWhat() == 40 || eventMessage.getWhat() == 39 || 42 == eventMessage.getWhat()) {
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                ijkVideoView.stopPlayback();
            }
        } else if (41 == eventMessage.getWhat()) {
            // Reads the item at currentPosition, so that index must still be inside the loaded
            // list.
            if (ijkVideoView != null && getUserVisibleHint() && mFindImageRvAdapter.getList().get(currentPosition).getVideo() != null) {
                ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(currentPosition).getVideo());
                ijkVideoView.start();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible, a bound player restarts the current item's URL. With
        // no player bound and currentPosition still 0, row 0 is tried instead, which covers the
        // first time the fragment is shown.
        if (isVisibleToUser) {
            if (ijkVideoView != null && mFindImageRvAdapter.getList().size() > currentPosition && mFindImageRvAdapter.getList().get(currentPosition).getVideo() != null) {
                ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(currentPosition).getVideo());
                ijkVideoView.start();
            } else if(currentPosition==0){
                this.findViewByPosition(0);
            }
        } else {
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                ijkVideoView.stopPlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TrendsEvent event) {
        // event.position is only used as a bounds check. The item itself is found by tid, only the
        // first match is updated, and then the whole list is redrawn.
        if (mFindImageRvAdapter.mData.size() > event.position && mFindImageRvAdapter.mData.get(event.position) != null) {
            for (FindEntity info : mFindImageRvAdapter.mData) {
                if (info.getTid() == event.tid) {
                    info.setLiked(event.isLike);
                    info.setLikes(event.likeCount);
                    info.setReplies(event.commentCount);
                    mFindImageRvAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TrendsAttention event) {
        // Every loaded item whose author name matches is updated, because one author can have
        // several posts in the feed.
        for (int i = 0; i < mFindImageRvAdapter.getList().size(); i++) {
            if (mFindImageRvAdapter.getList().get(i).getUserInfo() != null
                    && TextUtils.equals(mFindImageRvAdapter.getList().get(i).getUserInfo().getName(), event.name)) {
                mFindImageRvAdapter.getList().get(i).getUserInfo().setFollowed(event.attention);
            }
        }
        mFindImageRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyLayout() {
        super.showEmptyLayout();
        // When the flavor check returns true, the empty image and text shown by the base class are
        // replaced. The error layout below uses the same empty text.
        if (FlavorUtils.isSupportYouShouFunction()) {
            mEmptyLayout.show(R.mipmap.ic_empty_ys, getString(R.string.live_empty_text));
        }
    }

    @Override
    public void showErrorLayout() {
        super.showErrorLayout();
        if (FlavorUtils.isSupportYouShouFunction()) {
            mEmptyLayout.show(R.mipmap.ic_empty_ys, getString(R.string.live_empty_text));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_layout;
    }
}
