/*
 * Shows a paged feed of FindEntity items in a RecyclerView and plays, muted, the video of the
 * first fully visible row once scrolling stops. onLoadData fetches pages of 20 from
 * lotusTrendsList, paging by both startCount and the cursor of the last item received; a refresh
 * first tears down any playing video and clears the adapter. findViewByPosition manages the one
 * shared ijkVideoView together with iv_thumb and iv_video, all taken from the row at the playing
 * position. EventBus messages, visibility changes and onPause pause, stop or restart that player,
 * while TrendsEvent and TrendsAttention update like, comment and follow state in place.
 */
package com.valvivio.video.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

/**
 * 发现页
 */
public class FindFragment extends BaseRefreshListFragment {
    /**
     * Offset sent to lotusTrendsList; reset to 0 on refresh and advanced by 20 after each
     * successful response.
     */
    private int startCount;
    /**
     * Cursor of the last item of the latest non-empty page, sent as the paging anchor; 0 after a
     * refresh.
     */
    private int lastId = 0;

    private FindRvAdapter mFindImageRvAdapter;
    /**
     * Player of the row at currentPosition, or null when no row is bound; it lives inside that
     * row's view, not in the fragment's layout.
     */
    IjkVideoView ijkVideoView;
    /**
     * Overlay images from the same row as ijkVideoView; hidden while the video shows and made
     * visible again when playback is torn down.
     */
    ImageView iv_thumb;
    ImageView iv_video;
    LinearLayoutManager layoutManager;
    /**
     * Row last chosen for playback; findViewByPosition compares against it so an idle scroll that
     * settles on the same row resumes instead of rebinding.
     */
    int currentPosition;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_layout;
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int pageIdx) {
        // On refresh the player is released and its row's overlays restored before the list is
        // cleared, so no recycled row keeps a live player.
        if (!isLoadMore) {
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                ijkVideoView.stopPlayback();
                ijkVideoView.release(true);
                ijkVideoView.setVisibility(View.GONE);
                ijkVideoView.setOnCompletionListener(null);
                ijkVideoView = null;
                iv_video.setVisibility(View.VISIBLE);
                iv_thumb.setVisibility(View.VISIBLE);
            }
        }
        if (!isLoadMore) {
            startCount = 0;
            lastId = 0;
            // Paging restarts from the top and old rows go away before the request is sent.
            mFindImageRvAdapter.removeAll();
        }
        ApiHelper.getInstance(mActivity).lotusTrendsList(startCount, 20, lastId, this, new LotusCallback<PageBean<FindEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<FindEntity>> response) {
                try {
                    if (null != response && isAdded()) {
                        List<FindEntity> logBeanList = response.body().getList();
                        if (null != logBeanList && !logBeanList.isEmpty()) {
                            if (!isLoadMore) {
                                // Cleared again on refresh so only this response's items remain.
                                mFindImageRvAdapter.removeAll();
                            }
                            mFindImageRvAdapter.addList(logBeanList);
                            // The final item's cursor becomes lastId; for example, if the page's
                            // last cursor is 915, the next load-more request asks from 915.
                            lastId = logBeanList.get(logBeanList.size() - 1).getCursor();
                        }
                        // A count of zero or less turns load-more off; any positive count turns it
                        // on.
                        if (response.body().getCount() <= 0) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                        // Advances even when the page was empty: 0, then 20, then 40.
                        startCount = startCount + 20;
                        if(!isLoadMore){
                            // The 50 ms delay lets the RecyclerView lay out the new rows, since
                            // layoutManager.findViewByPosition returns null for a row not yet laid
                            // out.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewByPosition(0);
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null body, is only printed, so the list keeps
                    // whatever it already held.
                    e.printStackTrace();
                }
            }


            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                // Both failure callbacks report through onLoadError; onFinish then ends the
                // refresh or load-more state either way.
                onLoadError(isLoadMore);
            }

            @Override
            public void onError(Response<PageBean<FindEntity>> response) {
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
     * Built when the fragment is constructed, so posted runnables run on that thread's looper,
     * where the views are touched.
     */
    Handler handler = new Handler();
    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Registers this fragment so the three @Subscribe methods receive events on the main
        // thread.
        EventBus.getDefault().register(this);
        mFindImageRvAdapter = new FindRvAdapter(mActivity, 1, false);
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Full-width 8 dp divider between rows.
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mActivity, R.color.color_f9),
                mActivity.getResources().getDisplayMetrics().widthPixels, DensityUtil.dp2px(8)));
        recyclerView.setAdapter(mFindImageRvAdapter);
        startLoadData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully
                    // visible, and findViewByPosition ignores -1.
                    findViewByPosition(first);
                    if (getContext() != null) {
                        Glide.with(getContext()).onStart();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 拖动滚动
                    if (getContext() != null) {
                        Glide.with(getContext()).onStop();
                    }
                    if(ijkVideoView != null){
                        // Only paused, not released, so if scrolling settles on the same row
                        // findViewByPosition resumes it with start().
                        ijkVideoView.pause();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


    }

    /**
     * Binds playback to the row at the given adapter position: resumes if that row already owns
     * the player, otherwise releases the old row's player, restores its overlays, and starts the
     * new row's video when the fragment is visible and the item has a video URL.
     */
    public void findViewByPosition(int first) {
        if(first != -1 && mFindImageRvAdapter != null && mFindImageRvAdapter.getList() != null
                && mFindImageRvAdapter.getList().size() > 0 && first <= mFindImageRvAdapter.getList().size()){
            // Same row with a bound player: keep playing or resume, without reloading the path.
            if(first == currentPosition && ijkVideoView != null){
                if(ijkVideoView.isPlaying()){
                    return;
                }else{
                    ijkVideoView.start();
                    return;
                }
            }
            // Recorded even when the row view is not laid out, so later visibility and event
            // handlers refer to this position.
            currentPosition = first;
            View rootView = layoutManager.findViewByPosition(first);
            if(rootView != null){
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
                // Rows without a video URL, or a hidden fragment, get no player, so the row keeps
                // showing its overlays.
                if(getUserVisibleHint() && !TextUtils.isEmpty(mFindImageRvAdapter.getList().get(first).getVideo())){
                    ijkVideoView = rootView.findViewById(R.id.ijk_player);
                    iv_thumb = rootView.findViewById(R.id.iv_thumb);
                    iv_video = rootView.findViewById(R.id.iv_video);
                    // The row's player is stopped and released before a new path is set, in case
                    // the recycled view still holds an earlier stream.
                    ijkVideoView.stopPlayback();
                    ijkVideoView.release(true);
                    ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(first).getVideo());
                    ijkVideoView.start();
                    ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        public void onPrepared(IMediaPlayer mp) {
                            // Audio stream type -1 and zero volume keep the feed silent.
                            mp.setAudioStreamType(-1);
                            // The 200 ms wait before hiding the overlays keeps the thumbnail up
                            // until the first frame is likely drawn; each view is null-checked
                            // because onPause or a refresh may have cleared it.
                            mp.setVolume(0f, 0f);
                            //延迟消失
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(ijkVideoView != null){
                                        ijkVideoView.setVisibility(View.VISIBLE);
                                    }
                                    if(iv_thumb != null){
                                        iv_thumb.setVisibility(View.GONE);
                                    }
                                    if(iv_video != null){
                                        iv_video.setVisibility(View.GONE);
                                    }
                                }
                            }, 200);
                        }
                    });
                    // Loops the video by reloading the same path on completion; first is captured
                    // from this call.
                    ijkVideoView.setOnCompletionListener((mp)->{
                        if (mFindImageRvAdapter.getList().get(first).getVideo() != null) {
                            ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(first).getVideo());
                            ijkVideoView.start();
                        }
                    });
                    ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                            if(ijkVideoView != null){
                                // Removing the completion listener on error keeps the loop above
                                // from restarting a failed stream; returning false leaves the
                                // error to the player's default handling.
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
        // Stops and detaches the player and drops the overlay references, so the next
        // findViewByPosition looks them up from the row again.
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
    public void onEventMessage(EventBusMessage message) {
        // 50 reloads the feed; 39, 41 and 42 pause and stop the player; 40 reloads and starts the
        // current row's video.
        if (50 == message.getWhat()) {
            startLoadData();
        }else if(41 == message.getWhat()
                || 39 == message.getWhat() || 42 == message.getWhat()){
            if(ijkVideoView != null){
                ijkVideoView.pause();
                ijkVideoView.stopPlayback();
            }
        }else if(40 == message.getWhat()) {
            // The size check keeps currentPosition within the list, which may have shrunk after a
            // refresh.
            if (ijkVideoView != null && getUserVisibleHint() && mFindImageRvAdapter.getList().size() > currentPosition && mFindImageRvAdapter.getList().get(currentPosition).getVideo() != null) {
                ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(currentPosition).getVideo());
                ijkVideoView.start();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, an existing player is restarted from the current item's path; with no player
        // and position 0, it tries to bind the first row, which covers the first time the page
        // becomes visible.
        if (isVisibleToUser) {
            if (ijkVideoView != null && mFindImageRvAdapter.getList().size() > currentPosition && mFindImageRvAdapter.getList().get(currentPosition).getVideo() != null) {
                ijkVideoView.setVideoPath(mFindImageRvAdapter.getList().get(currentPosition).getVideo());
                ijkVideoView.start();
            } else if(currentPosition == 0){
                findViewByPosition(0);
            }
        } else {
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                ijkVideoView.stopPlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TrendsEvent message){
        // The position only guards that the event refers to a loaded row; the item is then matched
        // by tid, and only the first match is updated.
        if (mFindImageRvAdapter.mData.size() > message.position && mFindImageRvAdapter.mData.get(message.position) != null) {
            for (FindEntity entity : mFindImageRvAdapter.mData) {
                if (entity.getTid() == message.tid){
                    entity.setLiked(message.isLike);
                    entity.setLikes(message.likeCount);
                    entity.setReplies(message.commentCount);
                    mFindImageRvAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TrendsAttention message){
        // Every item whose author name matches gets the new follow state, followed by one full
        // adapter refresh.
        for(int i = 0; i < mFindImageRvAdapter.getList().size(); i++){
            if(mFindImageRvAdapter.getList().get(i).getUserInfo() != null
                    && TextUtils.equals(mFindImageRvAdapter.getList().get(i).getUserInfo().getName(), message.name)){
                mFindImageRvAdapter.getList().get(i).getUserInfo().setFollowed(message.attention);
            }
        }
        mFindImageRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorLayout() {
        super.showErrorLayout();
        // On flavors where isSupportYouShouFunction is true, the default error view is replaced by
        // a specific image and text.
        if (FlavorUtils.isSupportYouShouFunction()){
            mEmptyLayout.show(R.mipmap.ic_empty_ys,getString(R.string.live_empty_text));
        }
    }

    @Override
    public void showEmptyLayout() {
        super.showEmptyLayout();
        // Same replacement as in showErrorLayout.
        if (FlavorUtils.isSupportYouShouFunction()){
            mEmptyLayout.show(R.mipmap.ic_empty_ys,getString(R.string.live_empty_text));
        }
    }

}
