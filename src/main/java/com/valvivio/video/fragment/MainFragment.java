/*
 * Shows solo entries in a two-column grid whose paging and refresh state are handled by
 * BaseRefreshListFragment. initRecyclerView builds the grid, its spacing and the adapter, and
 * wires item taps. It then starts the first load. onLoadData fetches one page and fills the
 * adapter. It reports each outcome to the base class through onLoadSuccess, onLoadError and
 * finishLoad.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.HomeVideoRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo2.SoloArrayEntity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import java.util.List;

public class MainFragment extends BaseRefreshListFragment {

    private HomeVideoRvAdapter mAdapter;

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mAdapter = new HomeVideoRvAdapter(mActivity);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Even positions (left column) get the full space outside and half inside, odd
                // positions the reverse. With space 18px a row is 18|9 and 9|18, so the column gap
                // equals the outer margin. Half above and below gives the same gap between rows.
                int space = DensityUtil.dp2px(6);
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space;
                }

                outRect.top = outRect.bottom = space / 2;
            }
        });
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<SoloEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, SoloEntity data, int position) {
                // While the app is already preparing a solo, a tap only shows a toast instead of
                // opening the waiting screen.
                if (!YZBApplication.getApp().isPrepareSolo()) {
                    Intent intent = new Intent(mActivity, LiveWaitingCallActivity.class);
                    // The whole tapped entity travels to the waiting screen under the "data"
                    // extra.
                    intent.putExtra("data", data);
                    mActivity.startActivity(intent);
                } else {
                    SingleToast.show(mActivity, R.string.is_waiting_cant_solo);
                }
            }
        });

        // Loading starts only after the adapter is attached, so the first results have somewhere
        // to go.
        startLoadData();
    }

    @Override
    protected void onLoadData(boolean isLoadMore, int page) {

        // Requests pages of 20 items, with the page number supplied by the base class.
        ApiHelper.soloList(mActivity, page, 20, "1", new LotusCallback<SoloArrayEntity>() {
            @Override
            public void onSuccess(Response<SoloArrayEntity> response) {
                SoloArrayEntity dataEntity = response.body();
                try {
                    // Results are dropped once the fragment is detached or when the body is null.
                    // Then neither success nor error is reported, and only onFinish runs.
                    if (isAdded() && dataEntity != null) {
                        List<SoloEntity> list = dataEntity.getList();
                        // A refresh drops the old items even when its page is empty. onLoadSuccess
                        // is reported with the server's next and count.
                        if (!isLoadMore) {
                            mAdapter.removeAll();
                        }
                        if (list != null && !list.isEmpty()) {
                            mAdapter.addList(list);
                        }
                        onLoadSuccess(isLoadMore, dataEntity.getNext(), dataEntity.getCount());
                    }
                } catch (Exception e) {
                    // Exceptions raised while updating the list are printed and not reported as
                    // load errors.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLotusError(int failureCode, String exceptionMessage) {
                super.onLotusError(failureCode, exceptionMessage);
                // Both failure callbacks pass the same flag, so the base class knows whether a
                // refresh or a load-more failed.
                onLoadError(isLoadMore);
            }

            @Override
            public void onError(Response<SoloArrayEntity> response) {
                super.onError(response);
                onLoadError(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, ending the refresh or load-more state either way.
                finishLoad(isLoadMore);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_layout;
    }
}
