/*
 * Fills the list inside the refresh and load-more frame of BaseRefreshListActivity.
 * initRecyclerView attaches a vertical LinearLayoutManager and a DemoRvAdapter. onLoadData sends
 * one request for each load and reports back through onLoadSuccess or onLoadError, then always
 * through finishLoad. isLoadMore is passed to each of these so a refresh and a next-page load can
 * be told apart.
 */
package com.valvivio.video.activity_new.demo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.chat_new.base.BaseArrayEntity;

/**
 * 列表页面框架，下拉刷新，上拉加载更多
 **/

public class DemoRvActivity extends BaseRefreshListActivity{

    private DemoRvAdapter mAdapter;

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mAdapter = new DemoRvAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int page) {
        OkGo.<BaseArrayEntity>get("target url")
                .tag(this)
                .params("key","val")
                .execute(new RetInfoCallback<BaseArrayEntity>() {
                    @Override
                    public void onSuccess(Response<BaseArrayEntity> response) {
                        BaseArrayEntity bean = response.body();
                        // Reporting is skipped when the screen is finishing or the body is null.
                        // onFinish still calls finishLoad in that case.
                        if (isFinishing() || bean == null) {
                            return;
                        }
                        // The response's next and count values go to the base class, which uses
                        // them for paging.
                        onLoadSuccess(isLoadMore, bean.getNext(), bean.getCount());
                    }

                    @Override
                    public void onError(Response<BaseArrayEntity> response) {
                        super.onError(response);
                        // Only the isLoadMore flag is passed on. The response itself is handled by
                        // the superclass.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after either onSuccess or onError, so the loading
                        // state ends exactly once per request.
                        finishLoad(isLoadMore);
                    }
                });
    }

}
