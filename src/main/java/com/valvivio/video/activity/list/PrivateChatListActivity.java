/*
 * Shows a paged list of private-chat entries whose adapter plays video. Pages of 20 are requested
 * with OkGo using type "2" and a start cursor kept in mNextPageIndex. A refresh replaces the
 * adapter list and a load-more appends to it. Video playback follows both scroll state and the
 * lifecycle: it resumes when scrolling stops and on onResume, and pauses on drag, onPause and
 * onDestroy. An item decoration adds vertical spacing of 20 dp between and around rows.
 */
package com.valvivio.video.activity.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.adapter.PrivateChatWaterfallRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.OneToOneResult;
import com.valvivio.video.net.ApiConstant;

import java.util.List;

/**
 * 仅私聊列表界面
 */
public class PrivateChatListActivity extends BaseRvcActivity {

    /**
     * The adapter also owns the video playback controlled by notifyVideoStart, notifyVideoPause
     * and releaseAll.
     */
    private PrivateChatWaterfallRvAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.txt_private_chat);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mAdapter = new PrivateChatWaterfallRvAdapter(mActivity, mPullToLoadRcvView.getRecyclerView());
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAdapter);
        mPullToLoadRcvView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Video resumes once scrolling stops and pauses as soon as a drag begins. The
                // settling state matches neither branch, so a fling stays paused until it comes to
                // rest.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    notifyVideoStart();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    notifyVideoPause();
                }
            }
        });
        mPullToLoadRcvView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 20 dp is converted to pixels on every call.
                int dimen =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics());
                // This holds the view's adapter position. With a single item, position 0 takes the
                // first branch, so the top gets the full gap and the bottom only half. A position
                // of -1 falls to the last branch.
                int itemCount = parent.getChildAdapterPosition(view);
                // The first item gets the full gap above and half below. Every other item gets
                // half above and half below, the last the full gap below, so neighbours sit one
                // gap apart, e.g. 30 + 30 = 60 px at density 3.0.
                if (itemCount == 0) {
                    outRect.top = dimen;
                    outRect.bottom = dimen / 2;
                } else if (itemCount == mAdapter.getItemCount() - 1) {
                    outRect.top = dimen / 2;
                    outRect.bottom = dimen;
                } else {
                    outRect.top = dimen / 2;
                    outRect.bottom = dimen / 2;
                }
            }
        });
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<OneToOneEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, OneToOneEntity oneToOneEntity, int pos) {
            }
        });
        // The first page is loaded only once, on create.
        loadData(false);
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        // Tagging with the activity lets OkGo match these requests to this screen. start always
        // sends the current mNextPageIndex, as stored from the last successful response.
        GetRequest<OneToOneResult> request = OkGo.<OneToOneResult>get(ApiConstant.getGetPersonalOneToOne())
                .tag(PrivateChatListActivity.this)
                .params("type", "2", new boolean[0])
                .params("start", mNextPageIndex, new boolean[0])
                .params("count", 20, new boolean[0]);
        request.execute(new JsonCallBack<OneToOneResult>() {

            @Override
            public void onSuccess(Response<OneToOneResult> response) {
                OneToOneResult oneToOneResult = response.body();
                // Responses that arrive after finishing are ignored entirely; responses with no
                // retinfo only complete the refresh.
                if (!isFinishing() && oneToOneResult != null && oneToOneResult.getRetinfo() != null) {
                    List<OneToOneEntity> list = oneToOneResult.getRetinfo().getList();
                    // Stores the server's cursor for the next request.
                    mNextPageIndex = oneToOneResult.getRetinfo().getNext();
                    if (!isLoadMore) {
                        mAdapter.setList(list);
                    } else {
                        mAdapter.addList(list);
                    }
                    // A full page of 20 keeps load-more on, and anything less is taken as the end.
                    // For example, a count of 13 disables it.
                    if (oneToOneResult.getRetinfo().getCount() >= 20) {
                        mPullToLoadRcvView.isLoadMoreEnabled(true);
                    } else {
                        mPullToLoadRcvView.isLoadMoreEnabled(false);
                    }
                    onRefreshComplete(oneToOneResult.getRetinfo().getCount());
                } else if (!isFinishing()) {
                    onRefreshComplete(0);
                }
            }

            @Override
            public void onError(Response<OneToOneResult> response) {
                super.onError(response);
                // Errors complete the refresh with zero items so the loading state ends.
                if (!isFinishing()) {
                    onRefreshComplete(0);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback, and onResume restarts it.
        notifyVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyVideoStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused before the adapter releases everything.
        notifyVideoPause();

        if (mAdapter != null) {
            mAdapter.releaseAll();
        }
    }

    private void notifyVideoStart() {
        if (mAdapter != null) {
            mAdapter.onResumeVideo();
        }
    }

    private void notifyVideoPause() {
        if (mAdapter != null) {
            mAdapter.onPauseVideo();
        }
    }
}
