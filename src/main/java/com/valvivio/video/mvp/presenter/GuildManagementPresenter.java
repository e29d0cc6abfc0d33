package com.valvivio.video.mvp.presenter;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.GuildManagementBean;
import com.valvivio.video.mvp.contract.GuildManagementContract;
import com.valvivio.video.net.ApiHelper;

public class GuildManagementPresenter extends BasePresenterImpl<GuildManagementContract.IView> implements GuildManagementContract.IPresenter {

    @Override
    public void getGuildManager() {
        if (getView() != null) {
            getView().showLoadingState();
        }
        ApiHelper.getGuildManager(this, new LotusCallback<PageBean<GuildManagementBean>>() {
            @Override
            public void onSuccess(Response<PageBean<GuildManagementBean>> response) {
                if (getView() == null) {
                    return;
                }
                PageBean<GuildManagementBean> body = response.body();
                if (body == null || body.getList() == null || body.getList().isEmpty()) {
                    getView().showEmptyState();
                } else {
                    getView().notifyList(body.getList());
                    getView().showContentState();
                }
            }

            @Override
            public void onError(Response<PageBean<GuildManagementBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().showErrorState();
                }
            }
        });
    }
}
