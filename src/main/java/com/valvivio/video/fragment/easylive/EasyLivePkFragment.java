/*
 * Shows a two-column grid of PK entries, paged through a Lotus POST request that sends
 * start=nextPage and count 20. A refresh replaces the adapter's list and a load-more appends to
 * it. The server's next and count values go to onLoadSuccess for the following page. Tapping an
 * entry opens its video by vid, unless the app reports it is preparing solo, in which case a toast
 * is shown instead.
 */
package com.valvivio.video.fragment.easylive;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.easylive.EasyLivePKAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.pk.easylive.PkEntityArray;
import com.valvivio.video.bean.pk.easylive.PkVideoEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

public class EasyLivePkFragment extends BaseRefreshListFragment {

    private EasyLivePKAdapter mAdapter;

    @Override
    protected void onLoadData(final boolean isLoadMore, int nextPage) {

        // start is sent as a string and count as an int. Both come from the base class paging
        // through nextPage.
        OkGo.<PkEntityArray>post(ApiConstant.getLotusPkList())
                .tag(this).params("start", String.valueOf(nextPage))
                .params("count", 20)
                .executeLotus(new LotusCallback<PkEntityArray>() {
                    @Override
                    public void onSuccess(Response<PkEntityArray> response) {
                        PkEntityArray pkEntityArray = response.body();
                        try {
                            // A null body or a detached fragment skips onLoadSuccess, while
                            // onFinish still calls finishLoad.
                            if (isAdded() && pkEntityArray != null) {
                                if (pkEntityArray.getList() != null) {
                                    if (!isLoadMore) {
                                        // Refresh replaces the adapter's contents, and load-more
                                        // appends so earlier pages stay visible.
                                        mAdapter.setList(pkEntityArray.getList());
                                    } else {
                                        mAdapter.addList(pkEntityArray.getList());
                                    }
                                }
                                // Paging follows the server: getNext becomes the nextPage of the
                                // next onLoadData call.
                                onLoadSuccess(isLoadMore, pkEntityArray.getNext(), pkEntityArray.getCount());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<PkEntityArray> response) {
                        super.onError(response);
                        // Only transport-level errors reach onLoadError here.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, so the refresh or load-more indicator
                        // always stops.
                        finishLoad(isLoadMore);
                    }

                });

    }
    @Override
    protected void showEmptyLayout() {
        super.showEmptyLayout();
        // Sets the generic no-data icon and title on the base empty layout.
        mEmptyLayout.set(R.drawable.icon_empty_video, getString(R.string.empty_no_data_title));
    }


    @Override
    protected void initRecyclerView(@NonNull RecyclerView recyclerView) {
        // Shows the empty state before any data arrives, so the screen is not blank while the
        // first load runs.
        showEmptyLayout();



        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // 1dp gap below every item and between the two columns.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int d = DensityUtil.dp2px(1);
                // Even positions are the left column of the 2-span grid. For example, position 0
                // gets left 0 and position 1 gets left 1dp, leaving a 1dp gap between columns. A
                // view with no adapter position (-1) gives -1 % 2 = -1 and keeps the 1dp left
                // offset.
                int pos = parent.getChildAdapterPosition(view);
                outRect.bottom = d;
                outRect.left = d;
                if (pos % 2 == 0) {
                    outRect.left = 0;
                }
            }
        });
        mAdapter= new EasyLivePKAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<PkVideoEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, PkVideoEntity item, int position) {
                // While a solo session is being prepared, opening a video is blocked and a toast
                // is shown.
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, R.string.solo_waiting_cant_watching);
                    return;
                }
                // Entries without a vid are ignored on tap.
                if (!TextUtils.isEmpty(item.getVid())) {
                    Utils.watchVideo(mActivity, item.getVid());
                }
            }
        });
        // Called last, so the adapter and click listener are in place before any response arrives.
        startLoadData();
    }

}
