package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;

import java.util.List;

/**
 * 动态视频上下滑：列表分页、点赞、关注。
 */
public interface TrendsVideoContract {

    interface IView extends BaseNetWorkView {

        void notifyList(boolean isUp, List<FindEntity> list);

        /**
         * 首屏：点进来的那条动态与后续列表拼接后的结果，position 为该动态所在位置
         */
        void notifyFirstList(int position, List<FindEntity> list);

        void notifyPraise(LikeEntity entity);

        void notifyFollow();
    }

    interface IPresenter extends BasePresenter<IView> {

        void trendsVideoList(boolean isUp, int tid);

        void trendsFollowVideoList(boolean isUp, int tid);

        void firstTrendsVideoList(FindEntity findEntity, int tid);

        void firstFollowTrendsVideoList(FindEntity findEntity, int tid);

        void attention(String userName);

        void lotusTrendsPraise(int id);
    }
}
