/*
 * Lists one-to-one chat entries from the server in a vertical RecyclerView and pages them through
 * the base refresh-list fragment. When the first page comes back empty, it shows a grid of
 * recommended users to follow instead. Data flows from onLoadData to loadPrivateList, whose
 * onFinish hands mListDatas to the adapter and picks between the list and the recommendation view;
 * following users goes through attention, which reloads the list on success. The match button
 * requests a random solo match and opens a waiting activity on success. The match layout's
 * visibility is shared state written by initView, EventBus messages, broadcasts, scroll state and
 * load results, and adapter video is paused or resumed with visibility, lifecycle and scrolling.
 */
package com.valvivio.video.activity_new.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.qzlemontea.R;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.AttentionBaseAdapter;
import com.valvivio.video.adapter.PrivateChatWaterfallRvAdapter2;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.dialog.SoloMatchFailedDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import www.linwg.org.lib.LCardView;

/**
 * Relies on the base class for mActivity, mRecyclerView, mRefreshLayout, mCurrentPageStart and the
 * startLoadData, onLoadSuccess, onLoadError and finishLoad paging calls.
 */
public class NewPrivateChatFragmet extends BaseRefreshListFragment {
    @BindView(R.id.attention_btn_add)
    TextView attentionBtnAdd;
    @BindView(R.id.attention_list)
    GridView attentionList;
    @BindView(R.id.attention_change)
    TextView attentionChange;
    @BindView(R.id.attention_tv_title)
    TextView titleHint;
    @BindView(R.id.attention_no_more)
    ImageView attentionNoMore;
    @BindView(com.ccvideo.R.id.view_attention_list_card_view)
    LCardView lCardView;

    /**
     * Backing list for the chat adapter. It is created in initRecyclerView, cleared on a fresh
     * load, appended to on load-more, and handed to the adapter in onFinish.
     */
    private List<OneToOneEntity> mListDatas;
    private PrivateChatWaterfallRvAdapter2 mPrivateChatAdapter;
    @BindView(com.ccvideo.R.id.fl_match_group)
    FrameLayout mMatchLayout;
    @BindView(com.ccvideo.R.id.btn_start_matching)
    ImageView btn_start_matching;
    private BroadcastReceiver mReceiver;
    /**
     * Kept so that a failure dialog still on screen is dismissed before a new one is shown,
     * leaving at most one visible.
     */
    private SoloMatchFailedDialog mSoloMatchFailedDialog;
    @BindView(com.ccvideo.R.id.view_attention)
    View mViewAttention;

    private AttentionBaseAdapter attentionBaseAdapter;
    /**
     * Reused buffer that is cleared and refilled on each recommendation response before being
     * passed to attentionBaseAdapter.
     */
    private List<AttentionEntity> attentionEntityList;
    /**
     * Start offset sent with the next recommendation request. It takes the server's next value,
     * and is reset to 0 on a fresh empty load, after a successful follow, or when a page holds
     * fewer than 9 users.
     */
    private int mAttentionNextPageIndex;

    @Override
    protected int getLayoutResource() {
        return com.ccvideo.R.layout.fragment_new_private_chat_layout;
    }

    @Override
    protected void onLoadData(boolean loadMore, int index) {
        // The index argument is ignored; the request offset comes from mCurrentPageStart instead.
        loadPrivateList(loadMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        // Events can arrive after the fragment is detached, so nothing is touched unless it is
        // still added.
        if (!isAdded() || message == null) {
            return;
        }
        // What code 29 shows the match layout and 28 hides it; any other code leaves it unchanged.
        if (29 == message.getWhat()) {
            mMatchLayout.setVisibility(View.VISIBLE);
        }
        if (28 == message.getWhat()) {
            mMatchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // Initial match layout state: hidden while the application's isPrepareSolo() returns true,
        // shown otherwise.
        if (YZBApplication.getApp().isPrepareSolo()) {
            mMatchLayout.setVisibility(View.GONE);
        } else {
            mMatchLayout.setVisibility(View.VISIBLE);
        }

        // The receiver is registered here and unregistered in onDestroyView, so these two calls
        // must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("extra_scroll_first");
        intentFilter.addAction("hide_solo_flag");
        intentFilter.addAction("show_solo_flag");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent.getAction()) {
                    return;
                }

                switch (intent.getAction()) {
                    case "extra_scroll_first":
                        // Each view is null-checked because the receiver runs whenever a matching
                        // broadcast arrives while it is registered.
                        if (null != mRecyclerView) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        break;
                    case "hide_solo_flag":
                        if (null != mMatchLayout) {
                            mMatchLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "show_solo_flag":
                        if (null != mMatchLayout) {
                            mMatchLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
        mActivity.registerReceiver(mReceiver, intentFilter);
        // Runs after the receiver is set up, so a broadcast arriving during the first load is
        // still handled.
        startLoadData();
        if (FlavorUtils.isQz()) {
            attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.qz_shape_purp_20radius_bg));
        }
        //是否支持邮寿
        if(FlavorUtils.isSupportYouShouFunction()){
            // Only the match button is hidden here; the surrounding match layout keeps the
            // visibility set above.
            btn_start_matching.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.attention_btn_add, R.id.attention_change, com.ccvideo.R.id.btn_start_matching})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention_btn_add:
                // Follows only when at least one recommended user is checked. The adapter's
                // checked-id string is sent as-is to attention.
                if (!TextUtils.isEmpty(attentionBaseAdapter.getCheckedId())) {
                    attention(attentionBaseAdapter.getCheckedId());
                }
                break;
            case R.id.attention_change:
                getRecommendAttention();
                break;
            case com.ccvideo.R.id.btn_start_matching:
                matchLiveSolo();
                break;
        }

    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Both lists are created here, so initRecyclerView must run before any load callback fills
        // them.
        mListDatas = new ArrayList<>();
        attentionEntityList = new ArrayList<>();
        // The listener runs on grid clicks and recolours the follow button: a neutral background
        // when nothing is checked, otherwise a flavour-specific highlight.
        attentionBaseAdapter = new AttentionBaseAdapter(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(attentionBaseAdapter.getCheckedId())) {
                    attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.btn_normal_corner_19dp));
                } else {
                    if (FlavorUtils.isQz()) {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.qz_shape_purp_20radius_bg));
                    } else {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.shape_red_20radius_bg));
                    }

                }
            }
        });
        attentionList.setAdapter(attentionBaseAdapter);

        mPrivateChatAdapter = new PrivateChatWaterfallRvAdapter2(mActivity, mRecyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager1);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converts 10dp to pixels; on a density of 3.0 that gives 30px, so the first item
                // gets top 30 and bottom 15, and every later item gets top 15 and bottom 30.
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mActivity.getResources().getDisplayMetrics());

                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.top = space;
                    outRect.bottom = space / 2;
                } else if (itemPosition == mPrivateChatAdapter.getItemCount() - 1) {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                } else {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                }
            }
        });
        mRecyclerView.setAdapter(mPrivateChatAdapter);

        // Dragging pauses video and hides the match layout. Coming to rest resumes video and
        // re-applies the isPrepareSolo rule used in initView.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isAdded()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    notifyVideoPause();
                    if (null != mMatchLayout) {
                        mMatchLayout.setVisibility(View.GONE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVideoStart();
                    if (null != mMatchLayout) {
                        if (!YZBApplication.getApp().isPrepareSolo()) {
                            mMatchLayout.setVisibility(View.VISIBLE);
                        } else {
                            mMatchLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void notifyVideoStart() {
        // The null check matters because setUserVisibleHint can be called before initRecyclerView
        // has created the adapter.
        if (mPrivateChatAdapter != null) {
            mPrivateChatAdapter.onResumeVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps playback tied to the fragment's visibility hint, for example when a parent pager
        // switches pages.
        if (isVisibleToUser) {
            notifyVideoStart();
        } else {
            notifyVideoPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video is paused on pause but not resumed in a matching onResume; resuming comes from the
        // visibility hint, scrolling or onParentHiddenChanged.
        notifyVideoPause();
    }

    private void notifyVideoPause() {
        if (mPrivateChatAdapter != null) {
            mPrivateChatAdapter.onPauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPrivateChatAdapter) {
            // Adapter resources are released in onDestroy, while the receiver is removed earlier
            // in onDestroyView.
            mPrivateChatAdapter.releaseAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mReceiver) {
            // mReceiver is non-null whenever initView has run, since it is assigned there before
            // registration.
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    private void matchLiveSolo() {
        // The request is tagged with the fragment, so OkGo can cancel it by that tag.
        OkGo.<SoloMatchResult>get(ApiConstant.getGetSoloRandomMatch()).tag(this).execute(new JsonCallBack<SoloMatchResult>() {
            @Override
            public void onSuccess(Response<SoloMatchResult> response) {
                SoloMatchResult soloMatchResult = response.body();
                try {
                    if (!isAdded() || null == soloMatchResult) {
                        return;
                    }
                    OneToOneEntity result = soloMatchResult.getRetinfo();
                    // A match counts as successful only when the returned entity has a non-empty
                    // name. Its solo entity is passed to LiveWaitingCallActivity under the "data"
                    // extra.
                    if (null != result && !TextUtils.isEmpty(result.getName())) {
                        SingleToast.show(mActivity, com.ccvideo.R.string.solo_match_success);
                        Intent intent = new Intent(mActivity, LiveWaitingCallActivity.class);
                        intent.putExtra("data", result.getSoloEntity());
                        mActivity.startActivity(intent);
                    } else {
                        // A null body or null retinfo returns early through the guard above only
                        // when the body is null; a null retinfo lands here and shows the failure
                        // dialog.
                        if (null != mSoloMatchFailedDialog && mSoloMatchFailedDialog.isShowing()) {
                            mSoloMatchFailedDialog.dismiss();
                        }
                        mSoloMatchFailedDialog = new SoloMatchFailedDialog(mActivity);
                        mSoloMatchFailedDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SoloMatchResult> response) {
                super.onError(response);
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // Network errors only toast. No dialog is shown and match state is left
                    // unchanged.
                    SingleToast.show(mActivity, com.ccvideo.R.string.Network_error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void loadPrivateList(boolean loadMore) {
        // Requests a page of 20 entries starting at the base class's mCurrentPageStart.
        OkGo.<OneToOneArrayEntity>get(ApiConstant.getGetFriendsOneToOne()).tag(this)
                .params("start", mCurrentPageStart)
                .params("count", 20)
                .execute(new RetInfoCallback<OneToOneArrayEntity>() {
                    @Override
                    public void onSuccess(Response<OneToOneArrayEntity> response) {
                        try {
                            OneToOneArrayEntity oneToOneArrayEntity = response.body();
                            if (!isAdded() || null == oneToOneArrayEntity || null == oneToOneArrayEntity.getList()) {
                                return;
                            }
                            if (null != mPrivateChatAdapter) {
                                // Whatever the adapter holds is released before the list changes,
                                // the same call onDestroy makes.
                                mPrivateChatAdapter.releaseAll();
                            }
                            // A refresh replaces the list, while load-more appends. With 20 held
                            // and 20 more loaded, mListDatas grows to 40.
                            if (!loadMore) {
                                mListDatas.clear();
                            }
                            mListDatas.addAll(oneToOneArrayEntity.getList());
                            // The third argument is the count only when it exceeds 10, otherwise
                            // 0: a count of 20 passes 20, and a count of 8 passes 0.
                            onLoadSuccess(loadMore, oneToOneArrayEntity.getNext(),
                                    oneToOneArrayEntity.getCount() > 10 ? oneToOneArrayEntity.getCount() : 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<OneToOneArrayEntity> response) {
                        super.onError(response);
                        try {
                            if (!isAdded()) {
                                return;
                            }
                            // Only the error is reported here; onFinish still runs afterwards and
                            // pushes the unchanged list to the adapter.
                            onLoadError(loadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after either success or error, so the adapter update and
                        // the empty-state choice happen on both paths.
                        super.onFinish();
                        try {
                            if (isAdded()) {
                                mPrivateChatAdapter.setList(mListDatas);
                                finishLoad(loadMore);
                                // The fallback applies only to a fresh load with no entries. An
                                // empty load-more result keeps the list view as it is.
                                if (!loadMore && mListDatas.size() == 0) {
                                    // Recommendations restart from offset 0 each time the empty
                                    // state is entered.
                                    mAttentionNextPageIndex = 0;
                                    getRecommendAttention();
                                    if (null != mViewAttention) {
                                        mViewAttention.setVisibility(View.VISIBLE);
                                    }
                                    //没有关注的人时，应该不显示上拉加载更多
                                    if (null != mRefreshLayout) {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    if (null != mMatchLayout) {
                                        mMatchLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Outside the empty state, the attention view is hidden and
                                    // the match layout follows isPrepareSolo again.
                                    mViewAttention.setVisibility(View.GONE);
                                    if (!YZBApplication.getApp().isPrepareSolo()) {
                                        mMatchLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mMatchLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Public hook for a parent to pause or resume list video when it is hidden or shown. It does
     * nothing before the adapter exists or once the fragment is detached.
     */
    public void onParentHiddenChanged(boolean hidden) {
        if (mPrivateChatAdapter == null || !isAdded()) {
            return;
        }

        if (hidden) {
            mPrivateChatAdapter.onPauseVideo();
        } else {
            mPrivateChatAdapter.onResumeVideo();
        }
    }

    // 关注用户
    private void attention(String userIds) {
        // The loading dialog opened here is dismissed in onFinish, whichever way the request ends.
        showLoadingDialog("", true, true);
        ApiHelper.setMultiFollow(getActivity(), userIds, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity data = response.body();
                if (data != null) {
                    try {
                        // data.getData() is the server's success flag for the follow. On true, the
                        // fragment leaves the empty state and reloads the list from scratch via
                        // startLoadData.
                        if (data.getData()) {
                            // 初始化关注页数据
                            SingleToast.showCustomToast(mActivity, com.ccvideo.R.drawable.icon_tool_operate_success, com.ccvideo.R.string.msg_follow_success);
                            mAttentionNextPageIndex = 0;
                            mViewAttention.setVisibility(View.GONE);
                            startLoadData();
                        } else {
                            SingleToast.showCustomToast(mActivity, com.ccvideo.R.drawable.icon_tool_operate_failed, com.ccvideo.R.string.msg_follow_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<DataEntity> response) {
                super.onError(response);
                // Transport failures show a generic toast, while onLotusError shows the server's
                // own message.
                SingleToast.show(mActivity, com.ccvideo.R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onLotusError(int status, String retmsg) {
                super.onLotusError(status, retmsg);
                SingleToast.show(mActivity, retmsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void getRecommendAttention() {
        // Fetches 9 recommended users from mAttentionNextPageIndex, retrying once, tagged with the
        // activity rather than the fragment.
        OkGo.<AttentionEntityArray>get(ApiConstant.getRecommendHotusers()).params("start", mAttentionNextPageIndex).params("count", 9).retryCount(1).tag(getActivity()).execute(new RetInfoCallback<AttentionEntityArray>() {
            @Override
            public void onSuccess(Response<AttentionEntityArray> response) {
                try {
                    AttentionEntityArray attentionEntityArray = response.body();
                    attentionEntityList.clear();
                    // A missing list is replaced with an empty one so the loop and adapter below
                    // work unchanged.
                    if (attentionEntityArray.getList() == null) {
                        attentionEntityArray.setList(new ArrayList<AttentionEntity>());
                    }
                    // The server's next offset is stored first; the count check below may reset it
                    // to 0.
                    mAttentionNextPageIndex = attentionEntityArray.getNext();
                    for (int i = 0; i < attentionEntityArray.getList().size(); i++) {
                        AttentionEntity attentionEntity = attentionEntityArray.getList().get(i);
                        // Every recommended user is pre-checked, so one tap on the follow button
                        // follows the whole page.
                        attentionEntity.setCheck(true);
                        attentionEntityList.add(attentionEntity);
                    }

                    attentionBaseAdapter.setList(attentionEntityList);
                    // Same button recolouring rule as the grid click listener in initRecyclerView.
                    if (TextUtils.isEmpty(attentionBaseAdapter.getCheckedId())) {
                        attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.btn_normal_corner_19dp));
                    } else {
                        if (FlavorUtils.isQz()) {
                            attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.qz_shape_purp_20radius_bg));
                        } else {
                            attentionBtnAdd.setBackground(ContextCompat.getDrawable(mActivity, com.ccvideo.R.drawable.shape_red_20radius_bg));
                        }
                    }
                    // Fewer than 9 users means the last page, so paging wraps to 0 and the change
                    // button hides. With a count of 7, the no-more image is not touched and keeps
                    // its previous state; with 6 or fewer it becomes visible.
                    if (attentionEntityArray.getCount() < 9) {
                        mAttentionNextPageIndex = 0;
                        attentionChange.setVisibility(View.GONE);
                        if (attentionEntityArray.getCount() <= 6) {
                            attentionNoMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        attentionChange.setVisibility(View.VISIBLE);
                        attentionNoMore.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the loading dialog shown by attention, since this request can follow a
                // successful follow.
                dismissLoadingDialog();
            }

            @Override
            protected boolean enableErrorToast() {
                // Returning true makes the callback show its own toast on errors, as no onError is
                // overridden here.
                return true;
            }
        });
    }

}
