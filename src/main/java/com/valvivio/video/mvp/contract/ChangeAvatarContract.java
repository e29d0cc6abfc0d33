package com.valvivio.video.mvp.contract;

import android.app.Activity;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.TypeImageInfo;

import java.io.File;
import java.util.List;

/**
 * 更换头像：备用头像（分页换一批）与自定义头像（上传、删除），选中后设为头像。
 */
public interface ChangeAvatarContract {

    interface IView extends BaseNetWorkView {

        /**
         * 备用头像列表
         */
        void notifyAvatar(List<TypeImageInfo> list);

        /**
         * 自定义头像列表
         */
        void notifyCustomAvatar(List<TypeImageInfo> list);

        /**
         * 头像设置成功
         */
        void checkFinish();

        /**
         * 自定义头像上传完毕
         */
        void uploadFinish();

        void lodingEnd();
    }

    interface IPresenter extends BasePresenter<IView> {

        void getAlternativeAvatarList(int start);

        void getCustomAvatarList();

        void uploadOssCustom(Activity activity, File file);

        void CustomAvaDelete(int avatarId);

        /**
         * type：BACKUP_AVATAR 备用头像，CUSTOM_AVATAR 自定义头像
         */
        void checkCustomHead(String type, int avatarId);
    }
}
