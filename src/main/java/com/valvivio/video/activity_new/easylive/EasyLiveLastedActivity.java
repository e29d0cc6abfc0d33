/*
 * Shows a two-column grid of the latest easy-live videos with pull-to-refresh and paging. The base
 * class drives loading: it calls onLoadData with a loadMore flag and a roll token. The request
 * result either replaces or extends the adapter's list. onLoadSuccess and finishLoad report back
 * to the base class. Tapping a video opens it, unless the app is waiting for a solo stream to
 * begin.
 */
package com.valvivio.video.activity_new.easylive;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.easylive.EasyLiveDiscoverAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.util.List;

public class EasyLiveLastedActivity extends BaseRefreshListActivity {

    private EasyLiveDiscoverAdapter mAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        mTvTitle.setText(getString(R.string.reasylive_lasted));
    }

    @Override
    protected void initRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Only a 1dp gap is left between the two columns. Every cell gets a 1dp bottom gap. Only
        // cells at odd adapter positions (the right column) get a 1dp left gap. For example,
        // position 4 gets left 0 and position 5 gets left 1dp. A view with no adapter position
        // (-1) gives -1 % 2 == -1, so it keeps the left gap.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtil.dp2px(1);
                int itemPosition = parent.getChildAdapterPosition(view);
                outRect.bottom = space;
                outRect.left = space;
                if (itemPosition % 2 == 0) {
                    outRect.left = 0;
                }
            }
        });
        mAdapter = new EasyLiveDiscoverAdapter(mActivity);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<VideoEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, VideoEntity item, int position) {
                //如果当前处于已开播且正在等待主播直播(俗称直播中)界面, 则返回
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, R.string.solo_waiting_cant_watching);
                } else {
                    // Items without a vid are ignored silently, because there is nothing to open.
                    if (!TextUtils.isEmpty(item.getVid())) {
                        Utils.watchVideo(mActivity, item.getVid());
                    }
                }
            }
        });
        rv.setAdapter(mAdapter);

    }

    @Override
    protected void onLoadData(boolean loadMore, int rollToken) {
        // The roll token is sent as the "start" offset, and each page asks for 20 items.
        GetRequest<VideoEntityArray> request = OkGo.<VideoEntityArray>get(ApiConstant.getGetEasyliveDiscoverLatestList())
                .tag(this)
                .params("start", String.valueOf(rollToken))
                .params("count", 20);
        request.execute(new RetInfoCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                VideoEntityArray body = response.body();
                // The adapter is not touched once the activity is finishing. A null body skips
                // onLoadSuccess, but onFinish still calls finishLoad.
                if (isFinishing() || body == null) {
                    return;
                }

                if (body.getVideos() != null) {
                    List<VideoEntity> entities = body.getVideos();
                    // Every received entity is set to pinned value 5 before it reaches the
                    // adapter.
                    for (VideoEntity entity : entities) {
                        entity.setPinned(5);
                    }
                    // A refresh replaces the list, and a load-more appends to it.
                    if (!loadMore) {
                        mAdapter.setList(entities);
                    } else {
                        mAdapter.addList(entities);
                    }
                }

                // This is called even when the body has no video list, passing the server's next
                // token and count on to the base class.
                onLoadSuccess(loadMore, body.getNext(), body.getCount());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so this load is always closed
                // out.
                finishLoad(loadMore);
            }

        });
    }

}
