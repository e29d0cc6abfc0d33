package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.NewRankListUserEntityArray;

/**
 * 排行榜详情：按榜单类型加载收入榜与支出榜。
 */
public interface RankDetailsContract {

    interface IView extends BaseNetWorkView {

        void notifyRank(String rankType, NewRankListUserEntityArray bodyArray);
    }

    interface IPresenter extends BasePresenter<IView> {

        void getRank(String rankType);
    }
}
