/*
 * Shows a two-column grid of nearby one-to-one entries, paged from the server using the device's
 * fine location, and offers a random match button. The base class calls loadData, which runs
 * loadPrivateList. Its success path hands each page to updateDataList, which replaces or extends
 * mListDatas, stores the next start index in mNextPageIndex and turns load-more on or off.
 * onFinish then chooses between the list and the no-data view. The application's isPrepareSolo
 * flag and event 28 both hide the match group, and the flag also blocks opening an entry.
 */
package com.valvivio.video.fragment.version_new;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.PrivateChatNearbyAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.OneToOneResult;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.dialog.SoloMatchFailedDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.LocationUtil;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatNearbyFragment extends AbstractBaseRvFragment {
    private PrivateChatNearbyAdapter mAdapter;
    /**
     * Read once in initView and reused for every page request, so later pages keep the first
     * location.
     */
    private LocationUtil.Location mLocation;
    private List<OneToOneEntity> mListDatas;
    /**
     * 占位view 使每个置顶的位置站取两个位置
     */
    private int mTitlePinnerCount = 0;

    @BindView(R.id.fl_match_group)
    FrameLayout mMatchLayout;

    @BindView(R.id.chat_empty_layout)
    View mSoloNoData;

    /**
     * Kept so that a new failure dialog can first dismiss one still on screen.
     */
    private SoloMatchFailedDialog mSoloMatchFailedDialog;

    @Override
    protected void initView() {
        super.initView();
        // Registration lets onEventMessage receive posted messages on the main thread.
        EventBus.getDefault().register(this);
        // While the application is preparing a solo call, the match button group is hidden from
        // the start.
        if (YZBApplication.getApp().isPrepareSolo()) {
            mMatchLayout.setVisibility(View.GONE);
        }
        mListDatas = new ArrayList<>();
        mLocation = LocationUtil.getFineLocation();
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        // Positions below mTitlePinnerCount span both columns. While its value is 0, every
        // position takes one of the two spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //有置顶占位View的情况下，置顶占两个格子。否则置顶一个格子。
                return (position < mTitlePinnerCount) ? 2 : 1;
            }
        });
        mAdapter = new PrivateChatNearbyAdapter(mActivity, mListDatas);
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().setAdapter(mAdapter);
        mPullToLoadView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 8dp is converted to pixels and split in half on every side, so neighbouring
                // cards sit a full 8dp apart and outer edges get 4dp. At density 2 that is 16px,
                // which gives 8px per side.
                int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, mActivity.getResources().getDisplayMetrics());
                // A view with no adapter position, such as one being removed, returns -1 and keeps
                // zero offsets.
                if (parent.getChildAdapterPosition(view) >= 0) {
                    outRect.top = margins / 2;
                    outRect.bottom = margins / 2;
                    outRect.left = margins / 2;
                    outRect.right = margins / 2;
                }
            }
        });
        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Guards against a stale position reported after the data changed.
                if (pos < 0 || pos >= mAdapter.getItemCount()) {
                    return;
                }
                OneToOneEntity item = (OneToOneEntity) mAdapter.getDataList().get(pos);
                // Items of type 1 ignore clicks.
                if (item.getType() == 1) {
                    return;
                }
                // Starting an activity needs the fragment to still be attached.
                if (!isAdded()) {
                    return;
                }
                // An entry opens only when no solo call is being prepared; otherwise a toast
                // explains why.
                if (!YZBApplication.getApp().isPrepareSolo()) {
                    Intent intent = new Intent(getActivity(), LiveWaitingCallActivity.class);
                    intent.putExtra("data", mListDatas.get(pos).getSoloEntity());
                    startActivity(intent);
                } else {
                    SingleToast.show(getActivity(), R.string.is_waiting_cant_solo);
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_solo_nearby_match_list;
    }

    @OnClick({R.id.btn_start_matching})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_matching:
                matchLiveSolo();
                break;

        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage messageEntity) {
        super.onEventMessage(messageEntity);
        // Callbacks after detaching are ignored, since the views may be gone.
        if (!isAdded() || messageEntity == null) {
            return;
        }
        // Only what code 28 is handled; every other code is left to the superclass.
        switch (messageEntity.getWhat()) {
            case 28:
                mMatchLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void loadPrivateList(final boolean isLoadMore) {
        // mNextPageIndex is sent as "start" with a fixed page size of 20, which is the same 20
        // updateDataList checks against.
        OkGo.<OneToOneResult>get(ApiConstant.getGetPersonalOneToOne())
                .tag(this)
                .params("type", "4")
                .params("longitude", mLocation.longtitude)
                .params("latitude", mLocation.latitude)
                .params("start", mNextPageIndex)
                .params("count", 20)
                .execute(new JsonCallBack<OneToOneResult>() {
                    @Override
                    public void onSuccess(Response<OneToOneResult> response) {
                        OneToOneResult listBean = response.body();
                        try {
                            // This early return also skips onRefreshComplete, though onFinish
                            // still runs afterwards.
                            if (!isAdded() || listBean == null || listBean.getRetinfo() == null) {
                                return;
                            }
                            OneToOneArrayEntity dataList = listBean.getRetinfo();
                            if (dataList != null) {
                                updateDataList(isLoadMore, dataList);
                            }
                            // Reports the page size so the pull view can end its refresh, using 0
                            // when there is no data object.
                            onRefreshComplete(dataList != null ? dataList.getCount() : 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<OneToOneResult> response) {
                        super.onError(response);
                        try {
                            if (isAdded()) {
                                // Passes an empty message to the base failure handling.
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
                                mEmptyView.hide();
                                // On a first-page load, one item or fewer counts as empty and
                                // shows the no-data view. For example, an empty first page leaves
                                // 0 items, so mSoloNoData becomes visible; a load-more never shows
                                // it.
                                if (isLoadMore || mAdapter.getItemCount() > 1) {
                                    if (mSoloNoData != null) {
                                        mSoloNoData.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (mSoloNoData != null) {
                                        mSoloNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        loadPrivateList(isLoadMore);
    }

    private void matchLiveSolo() {
        OkGo.<SoloMatchResult>get(ApiConstant.getGetSoloRandomMatch())
                .tag(this)
                .execute(new JsonCallBack<SoloMatchResult>() {
                    @Override
                    public void onSuccess(Response<SoloMatchResult> response) {
                        SoloMatchResult soloMatchResult = response.body();
                        try {
                            if (!isAdded() || soloMatchResult == null) {
                                return;
                            }
                            OneToOneEntity entity = soloMatchResult.getRetinfo();
                            // A match counts as found only when the returned entity has a
                            // non-empty name; otherwise the failure dialog is shown.
                            if (entity != null && !TextUtils.isEmpty(entity.getName())) {
                                SingleToast.show(mActivity, R.string.solo_match_success);
                                Intent intent = new Intent(mActivity, LiveWaitingCallActivity.class);
                                intent.putExtra("data", entity.getSoloEntity());
                                mActivity.startActivity(intent);
                            } else {
                                // Closing any dialog still showing keeps only one failure dialog
                                // on screen.
                                if (mSoloMatchFailedDialog != null && mSoloMatchFailedDialog.isShowing()) {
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
                            if (isAdded()) {
                                SingleToast.show(mActivity, R.string.Network_error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateDataList(boolean isMore, OneToOneArrayEntity dataList) {
        if (mPullToLoadView != null) {
            // A full page of 20 or more suggests more data may follow. For example, 20 enables
            // load-more and 12 disables it.
            if (dataList.getCount() >= 20) {
                mPullToLoadView.isLoadMoreEnabled(true);
            } else {
                mPullToLoadView.isLoadMoreEnabled(false);
            }
        }

        // A refresh replaces the list, while load-more appends to it.
        if (!isMore) {
            mListDatas.clear();
        }

        mListDatas.addAll(dataList.getList());
        // The server supplies the next start index, which the following request sends.
        mNextPageIndex = dataList.getNext();
        mAdapter.notifyDataSetChanged();
    }

}
