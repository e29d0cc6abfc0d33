/*
 * Shows a two-column staggered grid of one-to-one chat entries, fetched 20 at a time from one of
 * two server lists, with a button that asks the server for a random match and a timer that opens
 * an incoming-call screen once the page has stayed visible for a few seconds. loadData picks the
 * list from the FROM_TAB_ATTENTION argument, both request paths feed updateDataList, which owns
 * mListDatas and mNextPageIndex, and each request's onFinish then picks an empty-state view. The
 * visibility callbacks pause or resume adapter video and start or cancel the reverse-call timer,
 * which delayReverseCall and cancelReverseCall share through a single Disposable. Registering with
 * EventBus in initView lets the fragment receive match-button toggles and refresh requests.
 */
package com.valvivio.video.fragment.version_new;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.qzlemontea.R;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.PrivateChatCallComeInActivity;
import com.valvivio.video.adapter.PrivateCharGridAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.bean.solo2.SoloArrayEntity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.bean.solo2.SoloReverseCallEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.SoloMatchFailedDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.recycler.PullToLoadView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatFragment extends AbstractBaseRvFragment {
    /**
     * Argument key: when it is true in the arguments, loadData fetches the friends one-to-one list
     * instead of the general solo list.
     */
    public static final String FROM_TAB_ATTENTION = "from_main_tab_attention";

    @BindView(R.id.root)
    FrameLayout frameLayout;

    private PrivateCharGridAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference, so clearing or appending here in
     * updateDataList is what the grid shows after notifyDataSetChanged.
     */
    private List<SoloEntity> mListDatas;

    /**
     * Last value passed to setUserVisibleHint; refreshCurrentFragment reloads only while it is
     * true.
     */
    private boolean isVisibleToUser;

    @BindView(com.ccvideo.R.id.fl_match_group)
    FrameLayout mMatchLayout;

    @BindView(com.ccvideo.R.id.pull_load_view)
    PullToLoadView mPullToLoadView;

    @BindView(com.ccvideo.R.id.chat_empty_layout)
    View mSoloNoData;

    private SoloMatchFailedDialog mSoloMatchFailedDialog;
    private String TAG = PrivateChatFragment.class.getSimpleName();
    /**
     * Seconds delayReverseCall waits before calling onSoloReverseCall.
     */
    private int mDelayReverseCall = 5;

    /**
     * In loadPrivateList's onFinish an adapter count at or below this value counts as empty, so
     * with 1 a grid holding a single item still shows mSoloNoData.
     */
    private int mTitlePinnerCount = 1;
    /**
     * Re-read from preferences on every setUserVisibleHint; while true, neither setUserVisibleHint
     * nor onParentHiddenChanged starts the reverse-call timer.
     */
    private boolean isStartDoNotDisturbMode;

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.fragment_solo_default_match_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mListDatas = new ArrayList<>();
        // Needed for onEventMessage and refreshCurrentFragment to receive events.
        EventBus.getDefault().register(this);
        setMatchLayoutVisible();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mAdapter = new PrivateCharGridAdapter(mActivity);
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().setAdapter(mAdapter);

        // Hides the match button while the user drags the grid and restores it through
        // setMatchLayoutVisible when scrolling stops; the isAdded check keeps a detached fragment
        // from touching its views.
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isAdded()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mMatchLayout != null)
                        mMatchLayout.setVisibility(View.GONE);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mMatchLayout != null)
                        setMatchLayoutVisible();
                }
            }
        });

        mAdapter.setOnItemClickListener(new PrivateCharGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SoloEntity data) {
                // Drops any pending reverse call so the timer cannot open an incoming-call screen
                // on top of the call being started.
                cancelReverseCall();
                // While isPrepareSolo is true a second call is refused with a toast instead of
                // opening the waiting screen.
                if (!YZBApplication.getApp().isPrepareSolo()) {
                    Intent intent = new Intent(mActivity, LiveWaitingCallActivity.class);
                    intent.putExtra("data", data);
                    mActivity.startActivity(intent);
                } else {
                    SingleToast.show(mActivity, com.ccvideo.R.string.is_waiting_cant_solo);
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        // A fresh load pauses playing video and clears the adapter's map before the list is
        // replaced; load-more keeps both.
        if (!isLoadMore) {
            if (null != mAdapter) {
                mAdapter.onPauseVideo();
                mAdapter.clearMap();
            }
        }
        if (getArguments() != null && getArguments().getBoolean(FROM_TAB_ATTENTION)) {
            loadAttentionPrivateList(isLoadMore);
        } else {
            loadPrivateList(isLoadMore);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes video only when this fragment is the page the user sees.
        if (getUserVisibleHint()) {
            notifyVideoStart();
        }
    }

    private void setMatchLayoutVisible() {
        // The button is shown only when no solo is being prepared and the flavor does not support
        // the other function; every other case hides it.
        if (!YZBApplication.getApp().isPrepareSolo() && !FlavorUtils.isSupportYouShouFunction()) {
            mMatchLayout.setVisibility(View.VISIBLE);
        } else {
            mMatchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Do-not-disturb counts as on only when the stored value is 1; a missing value defaults to
        // 0, i.e. off.
        isStartDoNotDisturbMode = Preferences.getInstance(YZBApplication.getApp()).getInt("do_not_disturb_mode_switch", 0) == 1;
        Logger.i(PrivateChatFragment.class, "setUserVisibleHint : " + isVisibleToUser);
        if (isVisibleToUser) {
            notifyVideoStart();
        } else {
            notifyVideoPause();
        }

        // The timer starts only when attached, visible and not in do-not-disturb; any other case
        // cancels it, so swiping away within the 5-second window stops the incoming-call screen.
        if (isAdded() && isVisibleToUser && !isStartDoNotDisturbMode) {
            delayReverseCall();
        } else {
            cancelReverseCall();
        }

    }

    private void notifyVideoStart() {
        if (null != mAdapter) {
            this.mAdapter.onResumeVideo();
        }
    }

    private void notifyVideoPause() {
        if (null != mAdapter) {
            this.mAdapter.onPauseVideo();
        }
    }

    /**
     * Called from outside with the parent's hidden state; it combines that with this fragment's
     * own visibility hint and the do-not-disturb flag cached by the last setUserVisibleHint.
     */
    public void onParentHiddenChanged(boolean isHidden) {
        Logger.i(TAG, "PrivateChatFragment - onParentHiddenChanged : " + isHidden);
        if (mAdapter != null && isAdded()) {
            if (isHidden) {
                mAdapter.onPauseVideo();
            } else {
                mAdapter.onResumeVideo();
            }
        }
        if (isAdded() && !isHidden && getUserVisibleHint() && !isStartDoNotDisturbMode) {
            delayReverseCall();
        } else {
            cancelReverseCall();
        }
    }

    /**
     * Unlike onParentHiddenChanged this touches only video playback, not the reverse-call timer.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != mAdapter) {
            if (hidden) {
                this.mAdapter.onPauseVideo();
            } else {
                this.mAdapter.onResumeVideo();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        super.onEventMessage(message);
        // Two message codes show or hide the match button directly, bypassing the checks in
        // setMatchLayoutVisible.
        if (isAdded() && message != null) {
            if (29 == message.getWhat()) {
                mMatchLayout.setVisibility(View.VISIBLE);
            }
            if (28 == message.getWhat()) {
                mMatchLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Requests 20 entries from mNextPageIndex and converts each one-to-one item with getSoloEntity
     * into a SoloArrayEntity, so updateDataList can handle both lists the same way.
     */
    private void loadAttentionPrivateList(boolean isLoadMore) {
        OkGo.<OneToOneArrayEntity>get(ApiConstant.getGetFriendsOneToOne())
                .tag(this)
                .params("start", mNextPageIndex)
                .params("count", 20)
                .execute(new RetInfoCallback<OneToOneArrayEntity>() {
                    @Override
                    public void onSuccess(Response<OneToOneArrayEntity> response) {
                        OneToOneArrayEntity body = response.body();
                        try {
                            List<SoloEntity> dataList = new ArrayList<>();
                            SoloArrayEntity listEntity = new SoloArrayEntity();
                            // A null body or list leaves the grid unchanged and skips
                            // onRefreshComplete; onFinish still runs afterwards.
                            if (isAdded() && null != body && null != body.getList()) {
                                for (int i = 0; i < body.getList().size(); i++) {
                                    dataList.add(body.getList().get(i).getSoloEntity());
                                }
                                listEntity.setCount(body.getCount());
                                listEntity.setNext(body.getNext());
                                listEntity.setList(dataList);
                                updateDataList(isLoadMore, listEntity);
                                onRefreshComplete(body.getCount());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<OneToOneArrayEntity> response) {
                        super.onError(response);
                        try {
                            if (isAdded()) {
                                onRequestFailed("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            if (isAdded()) {
                                // The empty view appears only after a first-page load that left no
                                // items; load-more results always hide it.
                                if (!isLoadMore && mAdapter.getItemCount() == 0) {
                                    mEmptyView.setEmptyIcon(com.ccvideo.R.mipmap.ic_empty_ys);
                                    mEmptyView.setTitle(getString(com.ccvideo.R.string.match_empty_text));
                                    mEmptyView.showEmptyView();
                                } else {
                                    mEmptyView.hide();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(2131296715)
    public void onClick(View view) {
        // Only the start-matching button is bound to this handler, through the generated view
        // binding.
        switch (view.getId()) {
            case com.ccvideo.R.id.btn_start_matching:
                matchLiveSolo();
                break;
        }
    }

    private void loadPrivateList(boolean isLoadMore) {

        // Page size 20 matches the threshold updateDataList uses to decide whether more pages
        // exist.
        ApiHelper.soloList(mActivity, mNextPageIndex, 20
                , "1", new LotusCallback<SoloArrayEntity>() {
                    @Override
                    public void onSuccess(Response<SoloArrayEntity> response) {
                        SoloArrayEntity body = response.body();
                        try {
                            if (isAdded()) {
                                if (null != body) {
                                    updateDataList(isLoadMore, body);
                                    onRefreshComplete(body.getCount());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Server-reported errors and transport errors both end in onRequestFailed with
                    // an empty message.
                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        if (isAdded()) {
                            onRequestFailed("");
                        }
                    }

                    @Override
                    public void onError(Response<SoloArrayEntity> response) {
                        super.onError(response);
                        if (isAdded()) {
                            onRequestFailed("");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            if (isAdded()) {
                                mEmptyView.hide();
                                // mEmptyView is always hidden on this path; the list's own empty
                                // layout mSoloNoData is used instead.
                                if (!isLoadMore && mAdapter.getItemCount() <= mTitlePinnerCount) {
                                    if (mSoloNoData != null) {
                                        mSoloNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (mSoloNoData != null) {
                                        mSoloNoData.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void matchLiveSolo() {
        OkGo.<SoloMatchResult>get(ApiConstant.getGetSoloRandomMatch())
                .tag(this)
                .execute(new JsonCallBack<SoloMatchResult>() {
                    @Override
                    public void onSuccess(Response<SoloMatchResult> response) {

                        SoloMatchResult body = response.body();
                        try {
                            if (isAdded()) {
                                if (null != body) {
                                    OneToOneEntity retinfo = body.getRetinfo();
                                    // A missing retinfo or an empty name counts as no match; an
                                    // already showing failure dialog is dismissed before a new one
                                    // is shown, so at most one is on screen.
                                    if (retinfo == null || TextUtils.isEmpty(retinfo.getName())) {
                                        if (mSoloMatchFailedDialog != null && mSoloMatchFailedDialog.isShowing()) {
                                            mSoloMatchFailedDialog.dismiss();
                                        }
                                        mSoloMatchFailedDialog = new SoloMatchFailedDialog(mActivity);
                                        mSoloMatchFailedDialog.show();
                                    } else {
                                        SingleToast.show(mActivity, com.ccvideo.R.string.solo_match_success);
                                        Intent i = new Intent(mActivity, LiveWaitingCallActivity.class);
                                        i.putExtra("data", retinfo.getSoloEntity());
                                        mActivity.startActivity(i);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<SoloMatchResult> response) {
                        super.onError(response);
                        if (isAdded()) {
                            // Only transport errors toast; a null body on success shows nothing.
                            SingleToast.show(mActivity, com.ccvideo.R.string.Network_error);
                        }
                    }
                });
    }

    /**
     * getList() must not be null here: addAll would throw, and the caller's catch would then skip
     * onRefreshComplete.
     */
    private void updateDataList(boolean isLoadMore, SoloArrayEntity body) {

        if (mPullToLoadView != null) {
            // Load-more stays enabled only while the server count reaches the page size, e.g. a
            // count of 20 enables it and 13 disables it.
            if (body.getCount() >= 20) {
                mPullToLoadView.isLoadMoreEnabled(true);
            } else {
                mPullToLoadView.isLoadMoreEnabled(false);
            }
        }


        if (!isLoadMore) {
            mListDatas.clear();
        }
        mListDatas.addAll(body.getList());

        // The next page offset comes from the server's next value rather than being counted
        // locally.
        mNextPageIndex = body.getNext();
        mAdapter.setList(mListDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it cannot fire after destruction, then releases the adapter's
        // resources.
        cancelReverseCall();
        if (null != mAdapter) {
            mAdapter.releaseAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        if (null != mAdapter) {
            mAdapter.onPauseVideo();
        }

    }

    /**
     * Shared by delayReverseCall and cancelReverseCall; since delayReverseCall cancels first, at
     * most one timer is pending.
     */
    private Disposable mDelayReverseCallDisposable = null;

    public void delayReverseCall() {
        cancelReverseCall();
        // interval with an initial delay of 5 seconds plus take(1) emits once, value 0, at about 5
        // s and then completes; the period of 1 never matters, and the completion callback runs
        // onSoloReverseCall on the main thread.
        mDelayReverseCallDisposable = Observable.interval(mDelayReverseCall, 1, TimeUnit.SECONDS).take(1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> Logger.d(TAG, "i = " + i)
                        , t -> Logger.d(TAG, "t = " + t.getMessage())
                        , () -> {
                            Logger.d(TAG, "反向密聊");
                            onSoloReverseCall();
                        });
    }

    /**
     * Reuses the stored entity while its countdown is still running, otherwise asks the server.
     * Example: countdown 30 received 12 s ago gives elapsed 12, below 30, so the screen reopens
     * with countdown 18; after 30 s or more a new request is sent.
     */
    public void onSoloReverseCall() {
        SoloReverseCallEntity soloReverseCallEntity = Preferences.getInstance(mActivity).getObject("key_param_solo_reverse_call", SoloReverseCallEntity.class);
        if (soloReverseCallEntity == null || soloReverseCallEntity.getMlInfo() == null || ((int) ((System.currentTimeMillis() - soloReverseCallEntity.getReceiveCallTime()) / 1000)) >= soloReverseCallEntity.getCountDown()) {
            // Cancels any earlier request with the same tag so only one reverse-call request is in
            // flight.
            OkGo.getInstance().cancelTag(SoloReverseCallEntity.class);
            ApiHelper.soloUserReverseCall(SoloReverseCallEntity.class, new LotusCallback<SoloReverseCallEntity>() {
                @Override
                public void onSuccess(Response<SoloReverseCallEntity> response) {
                    SoloReverseCallEntity soloReverseCallEntity = response.body();
                    if (soloReverseCallEntity != null) {
                        try {
                            // The screen opens only when mlInfo is present, the countdown is
                            // positive and a non-empty control string is stored; the receive time
                            // is then stamped and saved so the next call can compute the remaining
                            // seconds.
                            if (soloReverseCallEntity != null && soloReverseCallEntity.getMlInfo() != null && soloReverseCallEntity.getCountDown() > 0 && !TextUtils.isEmpty(Preferences.getInstance().getString("key_mi_liao_control", ""))) {
                                showReverseCallDialog(soloReverseCallEntity);
                                soloReverseCallEntity.setReceiveCallTime(System.currentTimeMillis());
                                Preferences.getInstance(mActivity).putObject("key_param_solo_reverse_call", soloReverseCallEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            // Shrinks the stored countdown by whole seconds elapsed, so the screen shows only the
            // time left.
            soloReverseCallEntity.setCountDown(soloReverseCallEntity.getCountDown() - ((int) ((System.currentTimeMillis() - soloReverseCallEntity.getReceiveCallTime()) / 1000)));
            showReverseCallDialog(soloReverseCallEntity);

        }

    }

    private void cancelReverseCall() {
        if (mDelayReverseCallDisposable != null && !mDelayReverseCallDisposable.isDisposed()) {
            Log.i(TAG, "取消反向密聊");
            mDelayReverseCallDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentFragment(RefreshMainPageFragmentEvent event) {
        // Reloads from the first page, and only while this fragment is the visible page.
        if (isVisibleToUser && event != null) {
            loadData(false);
        }
    }

    private void showReverseCallDialog(SoloReverseCallEntity soloReverseCallEntity) {
        PrivateChatCallComeInActivity.startActivity(getActivity(), soloReverseCallEntity);
    }


}
