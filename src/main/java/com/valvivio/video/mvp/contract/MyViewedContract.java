package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseDataView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.PageBean;

import java.util.Map;

/**
 * 我看过的（访问记录）：分页列表、删除单条、清空。
 */
public interface MyViewedContract {

    interface IView<T> extends BaseDataView<PageBean<T>> {

        void deleteViewedRecordByVidSuccess(int position);

        void clearViewedRecordSuccess();
    }

    interface IPresenter<T> extends BasePresenter<IView<T>> {

        void getVideoList(Map<String, String> params);

        void deleteViewedRecordByVid(Map<String, String> params, int position);

        void clearViewedRecord(Map<String, String> params);
    }
}
