package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;

import java.util.List;

/**
 * 荣誉榜（贡献榜）与抢榜（超越）信息。
 */
public interface HonorListContract {

    interface IView extends BaseNetWorkView {

        void notifyContributor(ContributorBean result);

        void notifyList(List<ContributorListBean> list);

        /**
         * 抢榜需要的信息
         */
        void notifyHoldList(SurpassInfoEntity result, String rankName);
    }

    interface IPresenter extends BasePresenter<IView> {
    }
}
