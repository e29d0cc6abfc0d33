package com.valvivio.video.mvp.contract;

import android.app.Activity;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.VideoPushBean;

import java.io.File;

/**
 * 发布短视频：上传视频与封面后创建短视频。
 */
public interface PublishVideoContract {

    interface IView extends BaseNetWorkView {

        void publishSuccess();
    }

    interface IPresenter extends BasePresenter<IView> {

        void pushVideo(Activity activity, File videoFile, File coverFile, VideoPushBean bean);
    }
}
