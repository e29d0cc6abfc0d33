/*
 * Declares the view and presenter pair for a short-video list: the presenter fetches one page of
 * videos by type, and the view receives that list.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.ShortVideoListBean;

import java.util.List;

public interface ShortVideoContract {
    interface IView extends BaseNetWorkView {

        void notifyList(List<ShortVideoListBean> shortVideoListBeans);
    }

    interface IPresenter extends BasePresenter<IView> {

        void getVideoList(String type,int page);
    }
}
