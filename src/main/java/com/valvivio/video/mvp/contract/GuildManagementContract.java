package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;

/**
 * 公会管理。
 */
public interface GuildManagementContract {

    interface IView extends BaseNetWorkView {
    }

    interface IPresenter extends BasePresenter<IView> {

        void getGuildManager();
    }
}
