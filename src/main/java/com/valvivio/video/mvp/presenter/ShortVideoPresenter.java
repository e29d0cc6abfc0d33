package com.valvivio.video.mvp.presenter;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.mvp.contract.ShortVideoContract;
import com.valvivio.video.net.ApiHelper;

import java.util.List;

/**
 * 短视频列表：每页 10 条（与页面里 start 每次加 10 对应）。
 */
public class ShortVideoPresenter extends BasePresenterImpl<ShortVideoContract.IView> implements ShortVideoContract.IPresenter {

    private static final int PAGE_COUNT = 10;

    @Override
    public void getVideoList(String type, final int start) {
        ApiHelper.getShortVideoList(this, type, start, PAGE_COUNT, new LotusCallback<PageBean<ShortVideoListBean>>() {
            @Override
            public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                if (getView() == null) {
                    return;
                }
                PageBean<ShortVideoListBean> body = response.body();
                List<ShortVideoListBean> list = body == null ? null : body.getList();
                if (list == null || list.isEmpty()) {
                    if (start == 0) {
                        getView().showEmptyState();
                    }
                    getView().onMoreData(false);
                    return;
                }
                getView().showContentState();
                getView().notifyList(list);
                // next 为 -1 表示没有下一页
                getView().onMoreData(body.getNext() != -1);
            }

            @Override
            public void onError(Response<PageBean<ShortVideoListBean>> response) {
                super.onError(response);
                if (getView() != null && start == 0) {
                    getView().showErrorState();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getView() != null) {
                    getView().refreshCompleted(start != 0);
                }
            }
        });
    }
}
