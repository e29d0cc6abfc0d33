/*
 * Shows the followed-content list as a four-column grid with paged loading. onLoadData requests a
 * page of 20 entries from a start offset. It replaces the adapter's items on refresh, appends them
 * on load-more, and passes the server's next offset and count back to the base list fragment.
 * Tapping an item opens its video unless a solo session is being prepared, and hiding the fragment
 * pauses the adapter's animations.
 */
package com.valvivio.video.fragment.yaomei;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter_new.YaomeiFollowsRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.MultiContentEntityArray;
import com.valvivio.video.bean.MultiTypeContentEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

public class FollowsListFragment extends BaseRefreshListFragment {
    private YaomeiFollowsRvAdapter mAdapter;


    @Override
    protected void onLoadData(final boolean isLoadMore, int start) {
        // The start offset comes from the base class paging, and count 20 is the page size. The
        // type parameter is always sent as 2 for this list.
        GetRequest<MultiContentEntityArray> request = OkGo.<MultiContentEntityArray>get(ApiConstant.getFriendCircle())
                .params("start", String.valueOf(start))
                .params("count", String.valueOf(20))
                .params("type", "2")
                .tag(getActivity());
        request.execute(new RetInfoCallback<MultiContentEntityArray>() {
            @Override
            public void onSuccess(Response<MultiContentEntityArray> response) {
                MultiContentEntityArray body = response.body();
                // A null body or a detached fragment is handled as a failed load, so the adapter
                // is not touched after the fragment leaves its activity.
                if (body == null || !isAdded()) {
                    onLoadError(isLoadMore);
                    return;
                }

                // A refresh empties the list first, while a load-more keeps existing items; for
                // example, a load-more with start 20 appends the next page after the first 20
                // items.
                if (!isLoadMore) {
                    mAdapter.removeAll();
                }
                mAdapter.addList(body.getObjects());

                // The base class receives the server's next and count values and keeps the paging
                // state.
                onLoadSuccess(isLoadMore, body.getNext(), body.getCount());
            }

            @Override
            public void onErrorInfo(String errCode, String errMsg) {
                super.onErrorInfo(errCode, errMsg);
                // Both failure paths report to the base class with the same load mode the request
                // was started with.
                onLoadError(isLoadMore);
            }

            @Override
            public void onError(Response<MultiContentEntityArray> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs in the success case and the failure case alike, so the refresh or load-more
                // indicator is stopped either way.
                finishLoad(isLoadMore);
            }
        });
    }

    @Override
    protected void showEmptyLayout() {
        super.showEmptyLayout();
        // Replaces the base empty view's content with the follow-list icon and message.
        mEmptyLayout.set(R.drawable.icon_sister_follow_list_empty, getString(R.string.sister_follow_empty));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mAdapter.pauseAnim();
        } else {
            mAdapter.resumeAnim();
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView list) {
        list.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mAdapter = new YaomeiFollowsRvAdapter(mActivity);
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<MultiTypeContentEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, MultiTypeContentEntity data, int position) {
                // While the app is preparing a solo session, watching is blocked with a toast.
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, R.string.solo_waiting_cant_watching);
                    return;
                }
                MultiContentEntity content = data.getContent();
                // An item without content or without a video id cannot be played, so the list is
                // reloaded instead.
                if (content != null && !TextUtils.isEmpty(content.getVid())) {
                    Utils.watchVideo(mActivity, content.getVideoEntity2());
                } else {
                    startLoadData();
                }
            }
        });
        // The first load starts as soon as the list is set up.
        startLoadData();
    }
}
