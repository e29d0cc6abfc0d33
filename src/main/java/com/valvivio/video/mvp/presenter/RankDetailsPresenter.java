package com.valvivio.video.mvp.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.mvp.contract.RankDetailsContract;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

public class RankDetailsPresenter extends BasePresenterImpl<RankDetailsContract.IView> implements RankDetailsContract.IPresenter {

    /**
     * 榜单每次取前 20 名
     */
    private static final int RANK_COUNT = 20;

    @Override
    public void getRank(final String rankType) {
        OkGo.<NewRankListUserEntityArray>post(ApiConstant.getLotusRank())
                .tag(this)
                .params("count", RANK_COUNT)
                .params("start", 0)
                .params("type", rankType)
                .executeLotus(new LotusCallback<NewRankListUserEntityArray>() {
                    @Override
                    public void onSuccess(Response<NewRankListUserEntityArray> response) {
                        NewRankListUserEntityArray body = response.body();
                        if (getView() == null) {
                            return;
                        }
                        if (body == null || body.getIncome() == null || body.getConsume() == null) {
                            getView().showEmptyState();
                            getView().refreshCompleted(false);
                            return;
                        }
                        getView().showContentState();
                        getView().notifyRank(rankType, body);
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), message);
                            getView().refreshCompleted(false);
                        }
                    }

                    @Override
                    public void onError(Response<NewRankListUserEntityArray> response) {
                        super.onError(response);
                        if (getView() != null) {
                            getView().showErrorState();
                            getView().refreshCompleted(false);
                        }
                    }
                });
    }
}
