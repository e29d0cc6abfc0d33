package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.mvp.bean.TeaseBean;

import java.util.List;

/**
 * 左右滑动看主播：卡片列表、喜欢 / 不喜欢、撩一下。
 */
public interface SwipeToViewPlayerContract {

    interface IView extends BaseNetWorkView {

        void notifyList(List<SwipeBean.SwipeItemUser> list);

        void notifyPickup(TeaseBean result, int index);
    }

    interface IPresenter extends BasePresenter<IView> {

        void getSlidePlayerList();

        void setPlayerStatusLike(String name);

        void setPlayerStatusDislike(String name);

        void pickupPlayer(int index, String name);
    }
}
