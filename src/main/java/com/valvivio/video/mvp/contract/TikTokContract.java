/*
 * Declares the view and presenter pair for a vertical short-video player. The presenter loads
 * pages of videos, details, likes, follows and payments. Most requests carry an item position next
 * to the ids, and the view callbacks for details, likes, follows, payment and sharing take a
 * position too, so each result can be applied to one item of the list.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.ShortVideoDetails;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.pay.MyAssetEntity;

import java.util.List;

public interface TikTokContract {
    interface IView extends BaseNetWorkView {

        void notifyList(List<ShortVideoListBean> shortVideoListBeans);

        void notifyDetails(int position,String videoId,ShortVideoDetails details);

        void notifyLike(int position,boolean flag);

        void notifyFollow(int position,boolean flag);

        void notifyBean(ShortVideoListBean bean,boolean isFirstLoad);

        void notifyPaySuccess(int position);

        void notifyShareSuccess(int position);

        void notifyInfo(MyAssetEntity myAssetEntity);
    }

    interface IPresenter extends BasePresenter<IView> {

        void getVideoList(String type,String id,int page);

        void getVideoDetails(int pos,String id);

        void likeVideoDetails(int pos,String id);

        void userFollow(int pos,String uid, boolean flag);

        void videoPay(int pos,String videoId);

    }
}
