package com.valvivio.video.mvp.contract;

import android.app.Activity;

import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.CoverWall;

import java.io.File;
import java.util.List;

/**
 * 封面墙：列表、上传（先传 OSS 再登记）、删除、设为封面 / 直播封面。
 */
public interface ChangeCoverWallContract {

    interface IView extends BaseView {

        void notifyCoverWallAvatar(List<CoverWall> list);

        /**
         * 设置封面成功
         */
        void setSuccess();

        void checkFinish();

        void uploadFinish();

        void lodingEnd();
    }

    interface IPresenter extends BasePresenter<IView> {

        void getList();

        void upload(String fileName);

        void uploadOss(Activity activity, File file);

        void delete(int coverId);

        void setSelect(int coverId);

        void setLiveCover(String vid, int coverId);
    }
}
