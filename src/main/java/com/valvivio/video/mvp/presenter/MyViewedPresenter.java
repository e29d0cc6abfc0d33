package com.valvivio.video.mvp.presenter;

import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.video2.MyViewedVideoEntity;
import com.valvivio.video.mvp.contract.MyViewedContract;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.utils.SingleToast;

import java.util.Map;

public class MyViewedPresenter extends BasePresenterImpl<MyViewedContract.IView<MyViewedVideoEntity>>
        implements MyViewedContract.IPresenter<MyViewedVideoEntity> {

    @Override
    public void getVideoList(Map<String, String> params) {
        IApi.INSTANCE.getMyViewedVideoList(params)
                .subscribe(new SimpleObserver<PageBean<MyViewedVideoEntity>>() {
                    @Override
                    public void onNext(PageBean<MyViewedVideoEntity> pageBean) {
                        if (getView() != null) {
                            getView().onLoadData(pageBean);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            getView().showErrorState();
                        }
                    }
                });
    }

    @Override
    public void deleteViewedRecordByVid(Map<String, String> params, final int position) {
        IApi.INSTANCE.deleteMyViewedVideoById(params)
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().deleteViewedRecordByVidSuccess(position);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void clearViewedRecord(Map<String, String> params) {
        IApi.INSTANCE.clearMyViewedRecord(params)
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().clearViewedRecordSuccess();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), e.getMessage());
                        }
                    }
                });
    }
}
